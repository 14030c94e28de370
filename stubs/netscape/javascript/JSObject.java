/*
 * Stand-in for the browser's JavaScript window (netscape.javascript.JSObject): JDK 17's class has
 * no getWindow(Applet), and no browser hosts the applet here. call prints the function and its
 * arguments and returns the value in answer (null unless a host or test sets it).
 * Compiles and runs when javac/java get --limit-modules java.se (jdk.jsobject is then not loaded).
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject {
  /** What call returns; null as from a script function without a result. */
  public static Object answer = null;

  public static JSObject getWindow(Applet applet) {
    return new JSObject();
  }

  public Object call(String name, Object... args) {
    System.out.println("JSObject.call " + name + Arrays.deepToString(args));
    return answer;
  }
}
