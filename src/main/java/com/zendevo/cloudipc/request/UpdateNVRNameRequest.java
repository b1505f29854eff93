/*
 * The NVR is identified locally by getServerAddr, read once when the request is built. The whole
 * NvrDevice and the new name go to ApiUrls.updateNvrName to build the path and params.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;

import org.json.JSONObject;

import java.util.Map;

/**
 * Renames an NVR on the server, then mirrors the name into AppGlobals.nvrList.
 */
public class UpdateNVRNameRequest extends Response2
{
    private ApiRequest request;

    private String tag = "UpdateNVRNameEntity";

    private String newName;
    private String nvrId;

    public UpdateNVRNameRequest(NvrDevice nvr, String name)
    {
        super("UpdateNVRName", 0, 0);
        nvrId = nvr.getServerAddr();
        newName = name;
        request = ApiUrls.updateNvrName(nvr, name);
    }

    @Override
    public String getPath()
    {
        return request.path;
    }

    @Override
    public Map<String, String> getParams()
    {
        return request.params;
    }

    @Override
    public Object parseResponse(JSONObject object)
    {
        // Only the first entry whose server address equals nvrId is renamed; if none matches, the
        // list is untouched and 0 is still returned.
        if (isSuccess(object))
        {
            for (int i = 0; i < AppGlobals.nvrList.size(); i++)
            {
                if (AppGlobals.nvrList.get(i).getServerAddr().equals(nvrId))
                {
                    AppGlobals.nvrList.get(i).setName(newName);
                    break;
                }
            }
            return 0;
        }
        return null;
    }

    /**
     * Returns null, as UpdateIPCSupportRequest does, rather than an API name string.
     */
    @Override
    public String getApiName()
    {
        return null;
    }
}
