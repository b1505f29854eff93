/*
 * An empty serializable marker with no fields or methods.
 */
package com.zendevo.cloudipc.entity.device;

import java.io.Serializable;

public class DeviceStub implements Serializable {
}
