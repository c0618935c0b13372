/*
 * Empty package-private class with no fields, methods or behavior.
 */
package isz.io.landlords.activity;

class EmptyMarker {
}
