package com.sun.ssoadapter.ab.pim;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * The address-book elements that map to PIM contact item elements, from the properties map named
 * by JPimABConstants.ENTRY_PIM_ELEMENTS_FILE on the classpath.
 */
public class SchemaElements {

    /**
     * @return the property names of the map, or null when the map cannot be found
     */
    public Set<String> getAllCommonPropertyNames() {
        try {
            return ResourceBundle.getBundle(JPimABConstants.ENTRY_PIM_ELEMENTS_FILE).keySet();
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
