// Stand-in for the B4X library module httputils2service, which no registry serves: only a field type here.
package ru.syvirix.Pomogalina;

public class httputils2service {
}
