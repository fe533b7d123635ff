package fr.brisalor.autocontrole;

import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

import java.util.List;

/**
 * Implementaion of this abstraction factory lambda contains all ui item of a messqage.
 * FR: Provide description and help about field of individual sub-structure and Where &lt;FIELD Label&gt; /  is result a merge between INormeDescriptor and ISousGroupe. 
 */
public interface IMessageUIDescriptor {
	/**
	 * Interface constants are implicitly public, static and final.
	 */
	static final String FIELD_VALUE_SEPARATOR = "/";
	public List<IIndividualFieldRegistry>  getIndividualFields();
	public  String  getIndividualLabel();
	/**
	 * AutoCtrlValidator compares this ID with the one the bundle index derives from a sub-group's
	 * XML tag to recognise individual records.
	 */
	public  String  getIndividualFullQualifiedID();
}
