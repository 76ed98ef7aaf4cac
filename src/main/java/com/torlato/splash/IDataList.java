/*
 * Marker type for data lists that SplashAdStore reads back by deserialization.
 */
package com.torlato.splash;

import java.io.Serializable;

public interface IDataList extends Serializable {

}
