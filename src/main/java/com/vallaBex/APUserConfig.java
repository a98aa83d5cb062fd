/*
 * Loads the single configFile setting from an XML raw resource of the host app and keeps it in a
 * lazily created static instance. The resource id is found through the app's R class, whose name
 * ApplePay.Initialize stores before it calls getInstance. The stream is opened through ApplePay's
 * context, so Initialize must run first. Parse and I/O errors are logged rather than thrown, which
 * leaves configFile null.
 */
package com.vallaBex;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APLog;
import com.vallaBex.tool.APTools;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class APUserConfig {
	private String configFile;
	
	public static APUserConfig instance;
	
	/**
	 * There is no locking here. The first caller builds and parses, and later callers get that
	 * same object even when parsing failed.
	 */
	public static APUserConfig getInstance()
	{
		if(instance == null){
			instance = new APUserConfig(); 
			instance.Init();
		}
		return instance;
	}
	
	public String getConfigFile(){
		return configFile;
	}

	
	private void Init()
	{
		int configResID = APTools.reflectResouce(APGlobalInfo.game_R_className, "raw", "aj_user_config");

		InputStream in = ApplePay.singleton().GetContext().getResources().openRawResource(configResID);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			
			boolean bError = true;
			if (doc != null) {
				NodeList nodeList = doc.getElementsByTagName("root");
				if (nodeList != null && nodeList.getLength() > 0) {
					Element rootNode = (Element) nodeList.item(0);
					if (rootNode.getElementsByTagName("configFile") != null && rootNode.getElementsByTagName("configFile").getLength() > 0) {
						Element versionElement = (Element) rootNode.getElementsByTagName("configFile").item(0);
						String value = versionElement.getFirstChild().getNodeValue();
						if (value != null) {
							configFile = value;
						} else {
						APLog.w("APUserConfig", "can't get configFile value in ap_userConfig.xml file");
						}
					}
					// The error flag clears as soon as a root element exists. A missing configFile
					// element therefore leaves the value null without the warning below.
					bError = false;
				}

			}
			if (bError) {
				APLog.w("APUserConfig", "Failed to load APUserConfig files");
			}
		} catch (Exception e) {
			APLog.e("APConfig", e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				APLog.e("APConfig", e.toString());
			}
		}
	}
	
}
