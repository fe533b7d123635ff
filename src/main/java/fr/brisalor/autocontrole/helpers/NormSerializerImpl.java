/*
 * Immutable value object implementing INormSerializer: it pairs a display label, a content type
 * and a file extension with the IReportSerializer that writes the report.
 */
package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.INormSerializer;
import fr.brisalor.norme.common.validation.report.IReportSerializer;

public class NormSerializerImpl implements INormSerializer {

    private String label;

    private String contentType;

    private String extension;

    private IReportSerializer reportSerializer;

    /**
     * Every field is set only here and has no setter, so each getter returns exactly the value
     * given at construction.
     */
    public NormSerializerImpl(String label, String contentType, String extension, IReportSerializer reportSerializer) {
        super();
        this.label = label;
        this.contentType = contentType;
        this.extension = extension;
        this.reportSerializer = reportSerializer;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public IReportSerializer getReportSerializer() {
        return reportSerializer;
    }


}
