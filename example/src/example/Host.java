/*
 * Prepares what both examples expect from a running host: log4j logging, the colours and fonts
 * from plugin.xml in JFace's registries, and a loader for model files that turns a failed load
 * into an exception.
 */
package example;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.StringConverter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What the host tool does for both examples: logging, the theme's colours and fonts, and loading
 * model files.
 */
public final class Host
{
    private Host()
    {
    }

    /**
     * Configures logging and puts the colours and fonts that plugin.xml declares into JFace's
     * registries, as a running workbench would. Needs the display.
     */
    public static void start() throws Exception
    {
        // Configures the console logger only when the root logger has no appender yet, so repeated
        // calls add no duplicate output.
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
        {
            BasicConfigurator.configure();
        }
        // plugin.xml is read from the class path root; if it is missing the stream is null and
        // parsing fails.
        try (InputStream in = Host.class.getResourceAsStream("/plugin.xml"))
        {
            Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList colors = plugin.getElementsByTagName("colorDefinition");
            for (int i = 0; i < colors.getLength(); i++)
            {
                Element color = (Element)colors.item(i);
                // Each value is parsed by StringConverter, e.g. "255,0,0" for a colour; putting an
                // existing id replaces its entry, so a second start call overwrites the same
                // entries.
                JFaceResources.getColorRegistry().put(color.getAttribute("id"),
                                                      StringConverter.asRGB(color.getAttribute("value")));
            }
            NodeList fonts = plugin.getElementsByTagName("fontDefinition");
            for (int i = 0; i < fonts.getLength(); i++)
            {
                Element font = (Element)fonts.item(i);
                JFaceResources.getFontRegistry().put(font.getAttribute("id"),
                                                     StringConverter.asFontDataArray(font.getAttribute("value")));
            }
        }
    }

    public static DataModel load(File file)
    {
        OperationStatus status = OperationStatus.getOkStatus();
        URI uri = URI.createFileURI(file, true, status);
        ASLoadSaveUtility.load(uri, null, status);
        // Only isOk is demanded here, whereas the test loader ModelFiles.load asserts
        // isAbsolutelyOk.
        if (!status.isOk())
        {
            throw new IllegalArgumentException(status.getErrorMessage(true, false));
        }
        return (DataModel)uri.getResource(status);
    }
}
