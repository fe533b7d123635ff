/* Plain stand-in for the maker's message stream source: only its type is used. */
package fr.brisalor.n4ds.control.common.utils.impl;

public class StreamSource {
}
