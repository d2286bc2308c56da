/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configuration;

/** One named setting of a configuration item. */
public class Element<T> {

    private final String m_Key;
    private T m_DefaultValue;
    private T m_Value;

    public Element(String key) {
        m_Key = key;
    }

    public String getKey() {
        return m_Key;
    }

    public T getDefaultValue() {
        return m_DefaultValue;
    }

    public void setDefaultValue(T value) {
        m_DefaultValue = value;
    }

    public void setInitialValue(T value) {
        m_Value = value;
    }

    public T getValue() {
        return m_Value;
    }

    public void setValue(T value) {
        m_Value = value;
    }
}
