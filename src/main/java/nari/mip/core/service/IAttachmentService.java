/*
 * Declares attachment transfer: uploading a file from a DataHandler with its info and a type, and
 * downloading one back as a DataHandler.
 */
package nari.mip.core.service;

import javax.activation.DataHandler;

public interface IAttachmentService {
	public String uploadFileHandler(DataHandler dh, String fileInfo, String type);
	
	public DataHandler downloadFileHandler(String pFileName, String pActRealName, String type);
}
