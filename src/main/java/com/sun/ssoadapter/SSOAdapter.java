package com.sun.ssoadapter;

import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenListener;

import java.util.Locale;
import java.util.Properties;

/**
 * Base of the SSO adapters. A host creates an adapter by name, calls init and then asks it for a
 * connection. The adapter listens to its token, so a change or end of the token reaches
 * ssoTokenChanged.
 */
public abstract class SSOAdapter implements SSOTokenListener {
    protected Properties adapterProperties;
    /**
     * Names the adapter in log lines.
     */
    protected String identifier;
    /**
     * Locale of validation messages.
     */
    protected Locale locale = Locale.getDefault();
    private SSOToken token;

    public void init(String adapterName, SSOToken token, Properties adapterProperties)
            throws SSOAdapterException {
        this.identifier = adapterName;
        this.token = token;
        this.adapterProperties = adapterProperties;
        if (token != null) {
            token.addSSOTokenListener(this);
        }
    }

    public SSOToken getSSOToken() throws SSOAdapterException {
        return token;
    }

    public abstract void validate() throws ValidationException;

    public abstract Object getConnection();

    public abstract boolean closeConnection();

    public abstract boolean isAvailable();
}
