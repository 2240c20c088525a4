// Stand-in for the B4X library module xuiviewsutils, which no registry serves: only a field type here.
package ru.syvirix.Pomogalina;

public class xuiviewsutils {
}
