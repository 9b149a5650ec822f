/*
 * Constants shared by the CIB_DC packers and parsers. CIB_DC_Parser implements this interface so
 * that its members can be read without a prefix; none is defined yet.
 */
package kd.ebg.aqap.banks.cib.dc.services;

public interface CIB_DC_Constants {
}
