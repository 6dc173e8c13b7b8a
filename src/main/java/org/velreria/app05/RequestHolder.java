package org.velreria.app05;

import com.bumptech.glide.request.Request;

/**
 * Stores one Request and hands it back through the matching getter.
 */
public interface RequestHolder {

    public void setRequest(Request request);

    public Request getRequest();

}
