/*
 * Maps each stream profile to an ordered list of resolutions and turns that list into display
 * labels from string resources. Positions are shared, so getResolution(i) and getLabels()[i] refer
 * to the same entry.
 */
package com.zendevo.cloudipc.entity;

import android.app.Activity;

import com.myipc.xpgguard.R;

public enum StreamQualityLevel {
    NORMAL(new Resolution[] { Resolution.FHD, Resolution.HD, Resolution.SD }),
    MSTAR_400W(new Resolution[] { Resolution.QHD, Resolution.FHD, Resolution.HD }),
    MSTAR_313E(new Resolution[] { Resolution.FHD, Resolution.HD }),
    LOWEST(new Resolution[] { Resolution.FHD, Resolution.SD });

    private Resolution[] resolutions;

    private StreamQualityLevel(Resolution[] ironmanResolutions) {
        this.resolutions = ironmanResolutions;
    }

    public enum Resolution {
        QHD(R.string.live_video_hd_qhd),
        FHD(R.string.live_video_hd_fhd),
        HD(R.string.live_video_hd_hd),
        SD(R.string.live_video_hd_sd);
        private int labelResId;

        private Resolution(int resId) {
            labelResId = resId;
        }

        public int getLabelResId() {
            return labelResId;
        }
    }

    /**
     * The index must lie between 0 and the profile's length minus one; MSTAR_313E and LOWEST hold
     * two entries, so index 2 throws ArrayIndexOutOfBoundsException there.
     */
    public Resolution getResolution(int index) {
        return resolutions[index];
    }

    /**
     * Returns null for a null Activity; otherwise one label per resolution in list order, e.g.
     * three for NORMAL: FHD, HD, SD.
     */
    public String[] getLabels(Activity context) {
        if (context != null) {
            String[] labels = new String[resolutions.length];
            for (int i = 0; i < resolutions.length; i++) {
                labels[i] = context.getString(getResolution(i).getLabelResId());
            }
            return labels;
        }

        return null;
    }

}
