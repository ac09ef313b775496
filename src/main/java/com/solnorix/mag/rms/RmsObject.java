/*
 * Holds one record as a fixed array of string fields plus a record id, and turns it to and from
 * bytes. Each field is written in array order with DataOutputStream.writeUTF and read back in the
 * same order with readUTF. A subclass must assign fields an array of the right length before any
 * call, because every method indexes it directly.
 */
package com.solnorix.mag.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class RmsObject {
	/**
	 * Stays -1 until setRmsId assigns an id.
	 */
	private int rmsId = -1;
	 protected String[] fields;
	
	public void setRmsId(int rmsId) {
		this.rmsId = rmsId;
	}
	
	public int getRmsId() {
		return rmsId;
	}
	
	public void setField(int fieldId, String fieldValue) {
		fields[fieldId] = fieldValue;
	}
	
	public String getField(int fieldId) {
		return fields[fieldId];
	}
	
	public byte[] toByteArray() {
		byte[] data = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			
			for (int i=0; i<fields.length; i++) {
				// Null fields are replaced in the array itself, so serializing changes the object,
				// and writeUTF always gets a value.
				if (fields[i]==null) {
					fields[i] = "";
				}
				dos.writeUTF(fields[i]);
			}
			
			data = bos.toByteArray();
			
			dos.close();
			bos.close();
		} catch (IOException e) {}
		
		return data;
	}
	
	public void fromByteArray(byte[] data) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			// Reads exactly fields.length strings; leftover bytes are ignored.
			for (int i=0; i<fields.length; i++) {
				fields[i] = dis.readUTF();
			}
			
			dis.close();
			bis.close();
		} catch (IOException ioe) {}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i<fields.length; i++) {
			sb.append(fields[i]);
			sb.append("][");
		}
		return sb.toString();
	}
}
