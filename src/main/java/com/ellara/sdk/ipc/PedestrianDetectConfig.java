package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Pedestrian detection settings of a node.
 */
public class PedestrianDetectConfig implements Serializable {
}
