/*
 * Shared timestamp that LiveVideoPresenter subtracts in its page-change timing log.
 */
package com.zendevo.cloudipc.module.live.timing;

public class PageTimer {

    public static long startTime = 0;

}
