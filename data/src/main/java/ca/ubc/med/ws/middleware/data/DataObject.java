/*
 * JAXB root element type whose text form is its class name.
 */
package ca.ubc.med.ws.middleware.data;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DataObject")
public class DataObject {
    @Override
    public String toString() {
        // Runtime class, so subclass instances print their own name.
        return this.getClass().getSimpleName();
    }
}
