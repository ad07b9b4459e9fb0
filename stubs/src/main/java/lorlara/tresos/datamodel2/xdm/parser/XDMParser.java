/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): reads and writes model files in
 * the stand-in's own plain XML:
 *
 * <datamodel>
 *   <container name="Config">
 *     <var name="Speed" type="INTEGER" value="10"><attr name="ENABLE" value="false"/></var>
 *     <list name="Signals" map="true">...</list>
 *     <choice name="Mode" value="Fast">...</choice>
 *     <ref name="Target" value="/Config/Speed"/>
 *   </container>
 * </datamodel>
 *
 * An attribute with <v> elements (<attr name="COMMENTS"><v>a</v><v>b</v></attr>) is an array;
 * default="true" marks a default, nodename="true" the attribute that names its node.
 */
package lorlara.tresos.datamodel2.xdm.parser;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.Attribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.NodeNameAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XDMParser {

    private static final String ROOT = "datamodel";
    private static final String CONTAINER = "container";
    private static final String LIST = "list";
    private static final String CHOICE = "choice";
    private static final String VARIABLE = "var";
    private static final String REFERENCE = "ref";
    private static final String ATTRIBUTE = "attr";
    private static final String ARRAY_VALUE = "v";

    /**
     * @return a new tree for the model, read from the stream
     */
    public RootNode read(InputStream in, DataModel model) throws InvalidOperationException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception ex) {
            throw new InvalidOperationException("Not a model file: " + ex.getMessage());
        }
        if (!ROOT.equals(root.getTagName())) {
            throw new InvalidOperationException("Not a model file: the root element is <" + root.getTagName() + ">");
        }
        RootNode rootNode = new RootNode(model);
        readChildren(root, rootNode);
        return rootNode;
    }

    private void readChildren(Element element, AbstractNode node) throws InvalidOperationException {
        for (Element child : elements(element, null)) {
            if (ATTRIBUTE.equals(child.getTagName())) {
                node.setAttribute(child.getAttribute("name"), readAttribute(child));
                continue;
            }
            AbstractNode childNode = createNode(child);
            if (child.hasAttribute("value")) {
                childNode.setValue(child.getAttribute("value"));
            }
            readChildren(child, childNode);
            node.insertChild(childNode, node.getChildNumber(0));
        }
    }

    private AbstractNode createNode(Element element) throws InvalidOperationException {
        String name = element.hasAttribute("name") ? element.getAttribute("name") : null;
        String type = element.getAttribute("type");
        switch (element.getTagName()) {
        case CONTAINER:
            return new ContainerDataNode(name, type);
        case LIST:
            return new ListDataNode(name, type, "true".equals(element.getAttribute("map")));
        case CHOICE:
            return new ChoiceDataNode(name, type);
        case VARIABLE:
            return new VariableDataNode(name, type);
        case REFERENCE:
            return new ReferenceDataNode(name, type);
        default:
            throw new InvalidOperationException("Unknown element <" + element.getTagName() + ">");
        }
    }

    private IAttribute readAttribute(Element element) {
        String name = element.getAttribute("name");
        boolean isDefault = "true".equals(element.getAttribute("default"));
        if ("true".equals(element.getAttribute("nodename"))) {
            return new NodeNameAttribute(name, element.getAttribute("value"), isDefault);
        }
        List<Element> arrayValues = elements(element, ARRAY_VALUE);
        if (!arrayValues.isEmpty() || !element.hasAttribute("value")) {
            String[] values = new String[arrayValues.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = arrayValues.get(i).getTextContent();
            }
            return new Attribute(name, values, isDefault, true);
        }
        return new Attribute(name, new String[] { element.getAttribute("value") }, isDefault, false);
    }

    private static List<Element> elements(Element parent, String tagName) {
        List<Element> elements = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (tagName == null || tagName.equals(((Element)child).getTagName()))) {
                elements.add((Element)child);
            }
        }
        return elements;
    }

    public void write(RootNode rootNode, OutputStream out) throws InvalidOperationException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement(ROOT);
            document.appendChild(root);
            writeChildren(document, root, rootNode);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (InvalidOperationException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new InvalidOperationException("Cannot write the model: " + ex.getMessage());
        }
    }

    private void writeChildren(Document document, Element element, INode node) throws InvalidOperationException {
        for (String name : node.getAttributeNames()) {
            IAttribute attribute = node.getAttribute(name);
            Element attr = document.createElement(ATTRIBUTE);
            attr.setAttribute("name", name);
            if (attribute.getProperties().isArrayType()) {
                for (String value : attribute.getValues(node)) {
                    attr.appendChild(document.createElement(ARRAY_VALUE)).setTextContent(value);
                }
            } else if (attribute.getValueAsString(node) != null) {
                attr.setAttribute("value", attribute.getValueAsString(node));
            }
            if (attribute.isDefault()) {
                attr.setAttribute("default", "true");
            }
            if (attribute instanceof NodeNameAttribute) {
                attr.setAttribute("nodename", "true");
            }
            element.appendChild(attr);
        }
        for (INode child : node.getChilds(0)) {
            Element childElement = document.createElement(tagName(child));
            if (child.getName() != null) {
                childElement.setAttribute("name", child.getName());
            }
            if (!child.getNodeType().isEmpty()) {
                childElement.setAttribute("type", child.getNodeType());
            }
            if (child instanceof ListDataNode && ((ListDataNode)child).isMap()) {
                childElement.setAttribute("map", "true");
            }
            if (child.getValue() != null) {
                childElement.setAttribute("value", child.getValue());
            }
            writeChildren(document, childElement, child);
            element.appendChild(childElement);
        }
    }

    private static String tagName(INode node) {
        if (node instanceof ListDataNode) {
            return LIST;
        } else if (node instanceof ChoiceDataNode) {
            return CHOICE;
        } else if (node instanceof VariableDataNode) {
            return VARIABLE;
        } else if (node instanceof ReferenceDataNode) {
            return REFERENCE;
        }
        return CONTAINER;
    }
}
