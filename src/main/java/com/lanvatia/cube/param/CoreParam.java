package com.lanvatia.cube.param;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;

import org.json.JSONException;

/**
 * Base for core parameters. The core service and its config are captured at construction.
 */
public abstract class CoreParam {
     protected CoreService coreService;
     protected boolean isOnline;
     protected String jsonConfig;
     protected String serialNumber;
     protected AIConfig mConfig;
     
     public CoreParam(){  
    	 coreService = CoreService.getInstance();
    	 mConfig = coreService.getConfig();
     }       
     public AIConfig getConfig() {
		// Falls back to the AIConfig singleton when the core service supplied no config.
		if (mConfig == null){
			mConfig = AIConfig.getInstance();
		}
		return mConfig;
	}

     public abstract String getCoreCreateParams() throws JSONException;

     /**
      * a json string used as launch param
      */
     public abstract String getCoreLaunchParams() throws JSONException;
     
     public String getJsonConfig(){
         return jsonConfig;
     }

     /**
     * get the serial number; fetched from the core service when offline and not set yet
     * @return
     */
     public String getSerialNumber(){
    	 // Only an offline param fetches, and the result is cached. A null result is fetched again
    	 // on the next call, and a value from setSerialNumber is never replaced.
    	 if (serialNumber == null && !isOnline()){
    		 serialNumber = coreService.getSerialNumber(null);
    	 }
         return serialNumber;
     }

     /**
     * get the online flag
     * @return
     */
     public boolean isOnline(){
         return isOnline;
     }


     /**
     * 
     * @param jsonConfig
     */
     public void setJsonConfig(String jsonConfig){
         this.jsonConfig = jsonConfig;
     }

     /**
     * set online or not
     * @param isOnline
     */
     public void setOnline(boolean isOnline){
         this.isOnline = isOnline;
     }    
     
     /**
     * set the authorize serial number
     * @param authoSerialNumber
     */
     public void setSerialNumber(String authoSerialNumber){
         this.serialNumber = authoSerialNumber;
     }
     
     
}
