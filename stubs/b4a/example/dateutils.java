// Stand-in for the B4X DateUtils module, which no registry serves: only a field type here.
package b4a.example;

/**
 * Empty, whereas the DateUtils module holds subs such as PeriodBetween.
 */
public class dateutils {
}
