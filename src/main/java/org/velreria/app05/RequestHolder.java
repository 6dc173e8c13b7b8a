package org.velreria.app05;

import com.bumptech.glide.f.b_2;

/**
 * Stores one b_2 and hands it back through the matching getter.
 */
public interface RequestHolder {

    public void setRequest(b_2 request);

    public b_2 getRequest();

}
