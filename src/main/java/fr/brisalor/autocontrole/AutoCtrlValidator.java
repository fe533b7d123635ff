/*
 * Validates a message file held by the MessageFile singleton against the norm supplied by
 * BundleHelper. Calls must come in order: pepareValidationEnvironment recreates the workspace
 * project and its conversion and report folders and stores them in fields; validateIntegrity can
 * then sample the first fields to check the file looks like the norm; validate runs the validation
 * service. The service writes the converted file and the report into those folders. Data about
 * individuals is then read from the converted file, the folders are refreshed and the results are
 * stored back into MessageFile. A zip input is first unpacked into the conversion folder, and both
 * checks share that one copy.
 */
package fr.brisalor.autocontrole;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.helpers.ZipApacheUtil;
import fr.brisalor.autocontrole.helpers.ZipUtil;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.norme.common.conversion.IField;
import fr.brisalor.norme.common.conversion.IFileReader;
import fr.brisalor.norme.common.validation.ControlMessages;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.common.validation.ISousGroupe;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.message.reader.MsgReader;
import fr.brisalor.norme.message.reader.MsgReaderException;
import fr.brisalor.norme.validation.service.IValidationListener;
import fr.brisalor.norme.validation.service.IValidationService;
import fr.brisalor.norme.validation.service.ValidationServiceException;
import fr.brisalor.norme.validation.service.ValidationServiceFactory;
import fr.brisalor.norme.validation.service.response.ServiceResponse;
import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Cette classe a pour vocation de valider un fichier de message.
 */
public class AutoCtrlValidator {
	/**
	 * Both folder paths are relative to the project root and have several segments, so
	 * prepareAutoCtrlFolder creates every missing level.
	 */
	private final static String CONVERSION_FOLDER = "autoctrldsn/output/conversions";
	private final static String REPORT_FOLDER = "autoctrldsn/output/report";
	private IProject autoCtrlProject = null;
	public final static String PROJECT_NAME="autoctrlprj";
	private IFolder conversionIFolder = null;
	private IFolder reportIFolder = null;
	/**
	 * Set from the reader in extractInformationFromMessage and copied into MessageFile by
	 * validate. If reading fails, it keeps its previous value.
	 */
	private int nbIndividualSubGroup;

	/**
	 * Held as strings because initValidationService puts them directly into the validation
	 * service's options map.
	 */
	String validatorServiceLimtLoggedErrors;
	String factorizationThreshold;

	
	public AutoCtrlValidator(){
		// The defaults are an unlimited error count and a threshold of -1, both later passed to
		// the service as text.
		this(IReportLogger.UNLIMITED_ERRORS.toString(), -1);
	}
	
	public AutoCtrlValidator(String limtLoggedErrors, Integer factorizationThreshold) {
		this.validatorServiceLimtLoggedErrors=limtLoggedErrors;
		// factorizationThreshold must not be null, since toString() is called on it here.
		this.factorizationThreshold=factorizationThreshold.toString();
	}
	
	/**
	 * Requires pepareValidationEnvironment to have run first. Until then conversionIFolder and
	 * reportIFolder are null.
	 */
	public void validate(IProgressMonitor monitor) throws AutoCtrlException{
		/* Validation du fichier*/
		this.executeValidate(monitor);
		/* Refresh de l'arborescence */
		try {
			// The service writes its files through java.io, outside the Eclipse resource API, so
			// the workspace only sees them after this refresh.
			this.refreshValidateFolders();
		} catch (CoreException e) {
			throw new AutoCtrlException(ExceptionKind.CANNOT_REFRESH_FOLDER, e);
		}
		/* Stockage du nombre d'individu */
		MessageFile.eINSTANCE.setIndividualNumber(nbIndividualSubGroup);
		/* Extractiondes donnees metiers */
		MessageFile.eINSTANCE.initializeReportProvider();
	}
	
	
    /**
     * Cree l'arborescence.
     * @throws CoreException
     */
    private void prepareAutoCtrlFolder() throws CoreException{
        // These fields are read later by executeValidate, unzipFile and refreshValidateFolders.
        conversionIFolder = autoCtrlProject.getFolder(CONVERSION_FOLDER);
        reportIFolder = autoCtrlProject.getFolder(REPORT_FOLDER);
        recusiveCreationHelper(this.conversionIFolder);
        recusiveCreationHelper(this.reportIFolder);

    }
	
    /**
     * Cree le projet autocontrole.
     * @throws CoreException
     */
    private void createAutoCtrlProjet() throws CoreException{
        IWorkspace      workspace = ResourcesPlugin.getWorkspace();
        IProgressMonitor progressMonitor = new NullProgressMonitor();
        //Get a project reference
        IWorkspaceRoot workspaceRoot = workspace.getRoot();
        // Each call replaces any existing project with this name before creating it. The project
        // must be open before folders can be created inside it.
        autoCtrlProject = workspaceRoot.getProject(PROJECT_NAME);
        /* Delete project if exist*/
        if ( autoCtrlProject.exists() ) {
            autoCtrlProject.delete(true, new NullProgressMonitor());
        }
        /* Create project*/
        autoCtrlProject.create(progressMonitor); 
        autoCtrlProject.open(progressMonitor);        
    }
    
    /**
     * Rafraichis l'arborescence.
     * @throws CoreException
     */
    private void refreshValidateFolders() throws CoreException{
        conversionIFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
        reportIFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
    }
    
    /**
     * Cree recusivement les dossiers jusqu'a tomber sur un existant ou le niveau racine
     * @param f
     * @throws CoreException
     */
    private static void recusiveCreationHelper(IFolder f) throws CoreException{
        List<IFolder> listParentFolder = new ArrayList<IFolder>();
        IFolder currentFolder = f;
        // Walks upward and collects the missing folders until it reaches an existing folder or a
        // parent that is not a folder, which is the project. Example: for
        // autoctrldsn/output/report when only autoctrldsn exists, the list becomes [report,
        // output].
        while (! currentFolder.exists() ) {
            listParentFolder.add(currentFolder);
            IContainer conteneur = currentFolder.getParent();
            if ( conteneur instanceof IFolder ){
            	currentFolder = (IFolder) conteneur;
            }
            else {
            	break;
            }
            
        }
        // Reversed so that each parent is created before its child, output before report in the
        // example. IFolder.create fails when the parent does not exist.
        List<IFolder> reverselistParentFolder = Lists.reverse(listParentFolder);
        for ( IFolder iFolder : reverselistParentFolder ) {
            iFolder.create(true, true, new NullProgressMonitor()); 
        }            
    }
    
    
    /**
     * Execute la validation.
     * @param monitor : monitor for progression
     * @throws AutoCtrlException
     */
    private void executeValidate(IProgressMonitor monitor) throws AutoCtrlException{
    	// Cleared first, so a failed read of the converted file leaves no map from an earlier run.
    	MessageFile.eINSTANCE.setFieldLineNumberToIndividualDescriptorMap(null);
    	ValidationServiceFactory validationServiceFactory = new ValidationServiceFactory();
    	try {
			IValidationService validationService = validationServiceFactory.getValidationService(BundleHelper.instance.getNormDescriptor());
			
			/* Calcul du nom du fichier de conversion et creation dans l'autoctrl folder */
			String conversionPathStr = new StringBuilder(MessageFile.eINSTANCE.getInputFile().getName()).append(".conv").toString();
			IFile conversionIFile = this.conversionIFolder.getFile(conversionPathStr);
			/* Calcul du nom du fichier du rapport */
			String reportPathStr= new StringBuilder(MessageFile.eINSTANCE.getInputFile().getName()).append("-norm.report").toString();
			IFile reportIFile = this.reportIFolder.getFile(reportPathStr);
			/* File */
			File convertedFile = new File (conversionIFile.getRawLocation().toString()) ;
			File reportFile = new File (reportIFile.getRawLocation().toString());
			MessageFile.eINSTANCE.setReportFile(reportFile);
			try {
	            // Creates empty files up front. createNewFile returns false, without error, when a
	            // file already exists.
	            convertedFile.createNewFile();
	            reportFile.createNewFile();
            }
            catch (IOException e) {
	            throw new AutoCtrlException(ExceptionKind.ERROR_TECHNIC_VALIDATION, e);
            }
			
			// The listener turns service events into monitor subtasks and progress, and at
			// VALIDATION_END it stores the report in MessageFile.
			IValidationListener validationListener = new ValidationListenerImpl(monitor);
			validationService.setListener(validationListener);
			
			this.initValidationService(validationService);
			String sendId = MessageFile.eINSTANCE.getInputFile().getName();
			
			ServiceResponse validationResponse = null;
			
    		// For a zip input the service reads the unpacked first entry, while sendId stays the
    		// name of the zip file.
    		if ( ZipUtil.isZipFile(MessageFile.eINSTANCE.getInputFile()) ) {
    			File unzipFile = this.unzipFile();    
    			validationResponse = validationService.validateFromText(unzipFile, convertedFile, reportFile, sendId);
    		}
    		else{
    			validationResponse = validationService.validateFromText(MessageFile.eINSTANCE.getInputFile(), convertedFile, reportFile, sendId);
    		}
			
			
			/* Codes retour d'erreur technique */
			if ( 16 == validationResponse.getCode() || 8 == validationResponse.getCode() ) {
				throw new AutoCtrlException(ExceptionKind.ERROR_TECHNIC_VALIDATION, validationResponse.getMessage());
			}
			
			
			
			/* Extraction des informations concnernant les individus */
			/* --------------------------------------------- */
			monitor.subTask(Messages.AutoCtrlValidator_6);
			this.extractInformationFromMessage(convertedFile);
			
			monitor.worked(100);
			MessageFile.eINSTANCE.setReportTempFilePath(reportIFile.getRawLocation().toString());
			
		} catch (ValidationServiceException e) {
			e.printStackTrace();
			// AutoCtrlException is thrown in initValidationService without a throws clause, so it
			// is unchecked and passes up to the caller like the one thrown here.
			throw new AutoCtrlException(ExceptionKind.ERROR_PROCESS_ALL_IN_ONE,e.getMessage(), e);
		}
	}

	/**
     * @return the unziped file if InputFile is a zip
     */
    private File unzipFile() {
	    // An unpacked copy already in the conversion folder is reused, so validateIntegrity and
	    // executeValidate in the same run share one extraction. Only the first zip entry is
	    // extracted. If the first helper throws anything, the Apache-based helper is tried
	    // instead, with ISO-8859-1 as the charset.
	    String unzippedFileName = new StringBuilder(MessageFile.eINSTANCE.getInputFile().getName()).append(".unzip").toString();
	    IFile unzipIFile = this.conversionIFolder.getFile(unzippedFileName);
	    File unzipFile =  new File (unzipIFile.getRawLocation().toString());
	    if ( ! unzipFile.exists() ) {
		    try {
		        ZipUtil.extactFirstFile(MessageFile.eINSTANCE.getInputFile(), unzipFile);
			}
			catch (Exception e) {
			    ZipApacheUtil.extactFirstFile(MessageFile.eINSTANCE.getInputFile(), "ISO-8859-1", unzipFile);
		    }
	    }
	    
	    return unzipFile;
    }

	/**
     * @param validationService
     */
    private void initValidationService(IValidationService validationService) {
		    
	    /* Initialiser avec les options du wizard */
	    validationService.getOptions().put("fr.brisalor.norme.report.mutualisation.threshold", this.factorizationThreshold);
	    // Both values come from the constructor. A threshold of 7, for example, is passed as the
	    // string "7".
	    validationService.getOptions().put("maximal.number.errors", this.validatorServiceLimtLoggedErrors);
	    
	    /* Options automatique de nos system properties*/
        Properties propertiesSystem = System.getProperties();
        // A system property selecting algorithm 2011 stops the run with an AutoCtrlException. Each
        // of the other properties is copied into the options only when it is set, so otherwise the
        // service keeps its own default.
        if ( "2011".equals(propertiesSystem.get("fr.brisalor.norme.conversion.algorithm")) ) {
        	throw new AutoCtrlException("The conversion algorithme of 2011 is not supported anymore.");
        }
        /* On test si l'option convertedFiles.root.path est parametrer*/
        if ( propertiesSystem.containsKey("convertedFiles.root.path") ) {
            validationService.getOptions().put("convertedFiles.root.path", propertiesSystem.getProperty("convertedFiles.root.path"));
        }
        /* On test si l'option fr.brisalor.norme.val.originalValue est parametrer*/
        if ( propertiesSystem.containsKey("fr.brisalor.norme.val.originalValue" ) ) {
            validationService.getOptions().put("fr.brisalor.norme.val.originalValue", propertiesSystem.getProperty("fr.brisalor.norme.val.originalValue"));
        }
        if ( propertiesSystem.containsKey("stop.on.syntactic.error" ) ) {
            validationService.getOptions().put("stop.on.syntactic.error", propertiesSystem.getProperty("stop.on.syntactic.error"));
        }
        if ( propertiesSystem.containsKey("stop.on.conversion.error" ) ) {
            validationService.getOptions().put("stop.on.conversion.error", propertiesSystem.getProperty("stop.on.conversion.error"));
        }
        /* On test si l'option fr.brisalor.norme.val.anomaliesInhibiting est parametrer*/
        if ( propertiesSystem.containsKey("fr.brisalor.norme.val.anomaliesInhibiting" ) ) {
            validationService.getOptions().put("fr.brisalor.norme.val.anomaliesInhibiting", propertiesSystem.getProperty("fr.brisalor.norme.val.anomaliesInhibiting"));
        }
    }
	
	/**
	 * @param convertedFile
	 */
	private void extractInformationFromMessage(File convertedFile) {
		/* Si il y a un message descriptor */
		boolean messageDescriptorProvided = BundleHelper.instance.getMessageDescriptor() != null;
			/* Rechercher l'identifiant si messageDescriptorProvided*/
		String individualFQID = null;
		
		// Stays null when no message descriptor is provided, and the reader then receives null.
		Predicate<Object> record = null;
		
		if ( messageDescriptorProvided ){
			individualFQID = BundleHelper.instance.getMessageDescriptor().getIndividualFullQualifiedID();
					
			// Matches a node only when it is an ISousGroupe whose class simple name, looked up as
			// an XML tag in the bundle index, maps to the individual's fully qualified id. The
			// descriptor is read again on each call instead of being captured.
			record = new Predicate<Object>(){
	            public boolean apply(Object input) {
					if ( input instanceof ISousGroupe && BundleHelper.instance.getMessageDescriptor() != null && BundleHelper.instance.getMessageDescriptor().getIndividualFullQualifiedID() != null ) {
						return BundleHelper.instance.getMessageDescriptor().getIndividualFullQualifiedID().equals(BundleHelper.instance.getNormDescriptor().getBundleLoader().getBundleIndex().getFullQualifiedIdFromXmlTag(input.getClass().getSimpleName()));
					}
					
					return false;
	            }};
		} 
		
		List<IIndividualFieldRegistry> individualFields = null;
		if ( BundleHelper.instance.getMessageDescriptor() != null ) {
			individualFields = BundleHelper.instance.getMessageDescriptor().getIndividualFields();
		}
		// The reader adds the anomalies it finds to MessageFile's list.
		MsgReader reader = new MsgReader ( individualFQID, individualFields, MessageFile.eINSTANCE.getAnomalies() );
		try {
		    reader.readMsg(convertedFile,BundleHelper.instance.getNormDescriptor(), record );
		    nbIndividualSubGroup = reader.getNbIndividualSubGroups();
		    MessageFile.eINSTANCE.setFieldLineNumberToIndividualDescriptorMap(reader.getFieldLineNumberToIndividualDescriptorMap());
		    MessageFile.eINSTANCE.setDeclarationRankToDeclarationNature(reader.getRankDeclarationToDeclarationNature());
		} catch (MsgReaderException e) {
			// A read failure is logged at INFO and is not rethrown. validate then goes on with the
			// map left null by executeValidate and with nbIndividualSubGroup unchanged.
			Activator.log(new Status(IStatus.INFO,Activator.PLUGIN_ID,"The converted message couldn't be produced",e));
		}
	}
	
	/**
	 * Prepare tout l'environnement de validation (creation arborescence ....).
	 * @param monitor
	 */
	public void pepareValidationEnvironment(IProgressMonitor monitor) {
		// Must run before validateIntegrity and validate, both of which use the folders created
		// here.
		monitor.subTask(Messages.AutoCtrlValidator_1);
		monitor.worked(0);
		/* Creation du projet Autoctrl */
		try {
			createAutoCtrlProjet();
		} catch (CoreException e) {
			throw new AutoCtrlException(ExceptionKind.CANNOT_CREATE_PRJ, PROJECT_NAME,e);
		}
		/* Creation de ses fonder s'ils sont inexistaut*/
		try{
			prepareAutoCtrlFolder();
		}catch (CoreException e) {
			throw new AutoCtrlException(ExceptionKind.CANNOT_PERPARE_PRJ, PROJECT_NAME, e);
		}
		// Together with the 15 from validateIntegrity and the listener's increments, these are
		// units added to the monitor, not positions.
		monitor.worked(10);
	}
	
	/**
	 * Va ouvrir le message et evaluer la structure.
	 * @param monitor : permet d'enregistrer le postion dans le traitement
	 * @param normDescriptor
	 * @return true si la structure semble correspondre.
	 * @throws AutoCtrlException
	 */
	public boolean validateIntegrity(IProgressMonitor monitor,INormeDescriptor normDescriptor ) throws AutoCtrlException {
		
		  
        File inputFile  = MessageFile.eINSTANCE.getInputFile();
        File unzipFile = null;
        // For a zip input this writes the unpacked copy that executeValidate later reuses.
        if ( ZipUtil.isZipFile(MessageFile.eINSTANCE.getInputFile()) ) {
			 unzipFile = this.unzipFile();	        	
        }
        else{
        	unzipFile = inputFile;
        }
        
        InputStream fileInputStream = null;
        boolean isIntegrityConfirmed;
		try {
            fileInputStream = new FileInputStream(unzipFile);
            
            // The reader uses the norm bundle's message encoding, a logger from the norm's report
            // factory and a fresh ControlMessages.
            IReportLogger reportLogger  = normDescriptor.getReportFactory().createReport(null);
            ControlMessages controlMessages = new ControlMessages(null);
            IFileReader fileReader = normDescriptor.getFileReader(reportLogger ,fileInputStream,Charset.forName(normDescriptor.getBundleLoader().getBundle().getMessagesEncoding()),0,256,controlMessages);
            
            isIntegrityConfirmed = false; // Consider false by default
            /* consider the structure is validate if we contain one non-structrural invalidity field in x x'(5) first fields of file , we consider the structure of the norm is good ;*/
            int lineCounter = 0;
            // Reads at most five fields, and the result becomes true once any of them has no
            // structural invalidity. Example: fields 1 and 2 invalid and field 3 valid gives true;
            // five invalid fields, or an empty file, gives false.
            while ( fileReader.hasNextField() && lineCounter < 5) {
            	lineCounter ++;
            	fileReader.consume();
            	IField currentField = fileReader.getCurrentField();
            	if ( !currentField.hasStructuralInvalidity() && !isIntegrityConfirmed) {
            		isIntegrityConfirmed = true;
            	}
            }
        }
        catch (Throwable t){
        	// Any Throwable, Errors included, is wrapped. If close() then fails in the finally
        	// block, its exception replaces the one thrown here.
        	throw new AutoCtrlException(ExceptionKind.ERROR_INTEGRITY_CHECKING, t);
        }
        finally {
            try {
                if ( fileInputStream != null ) {
                	fileInputStream.close();
                }
            }
            catch (IOException e) {
                throw new AutoCtrlException(ExceptionKind.ERROR_INTEGRITY_CHECKING, e);
            }
        }
        monitor.worked(15);
        return isIntegrityConfirmed;
		
	}
}
