/*
 * Empty interface with no members, usable as a type tag.
 */
package ybad;

public interface Marker{}
