package de.syrevik.jillus.toolkit;

/**
 * One hotspot (application structure) of the loaded document: its id and its "name" attribute.
 * Items sort by name.
 */
public class HotspotListItem implements Comparable<HotspotListItem> {
  public String id;
  public String name;

  public HotspotListItem(String id, String name) {
    this.id = id;
    this.name = name == null ? "" : name;
  }

  public int compareTo(HotspotListItem other) {
    return name.compareTo(other.name);
  }

  public String toString() {
    return id;
  }
}
