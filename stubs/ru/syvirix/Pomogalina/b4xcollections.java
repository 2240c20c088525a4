// Stand-in for the B4X library module b4xcollections, which no registry serves: only a field type here.
package ru.syvirix.Pomogalina;

/**
 * Empty, whereas the B4XCollections module holds subs.
 */
public class b4xcollections {
}
