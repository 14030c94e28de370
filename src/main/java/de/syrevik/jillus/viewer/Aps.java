package de.syrevik.jillus.viewer;

/**
 * An application structure as the viewer reports it to its listeners: name holds the APS id,
 * description its "name" attribute. Two Aps are equal when their ids are.
 */
public class Aps {
  public String name;
  public String description;

  public Aps(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public boolean equals(Object o) {
    return o instanceof Aps && String.valueOf(name).equals(String.valueOf(((Aps)o).name));
  }

  public int hashCode() {
    return String.valueOf(name).hashCode();
  }

  public String toString() {
    return name;
  }
}
