/*
 * Adds a parameter map to a URL string through URLParser. It returns "" for an empty or null
 * protocol, and returns the protocol unchanged when params is empty or null.
 */
package com.selrelia.droidbase_sdk.url;

import android.text.TextUtils;

import java.util.Map;

public class AppendUrlUtil {
	public static String appendUrl(String protocol, Map<String, String> params){
		
		String url=null;
		if(!TextUtils.isEmpty(protocol)){
			if(params==null||params.isEmpty()){
				url=protocol;
				return url;
			}
			try {
				// On any exception, the protocol is returned as it was given.
				url = URLParser.fromURL(protocol).compile().setParameter(params).toURL();
			} catch (Exception e) {
				e.printStackTrace();
				url = protocol;
			}
			return url;
		}
		
		return "";
	}
}
