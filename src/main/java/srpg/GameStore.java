/*
 * Stores string arrays in RMS record stores: two save stores of 44 records and one store of 2. The
 * constructor makes sure each store exists with all records pre-filled with a UTF "0". That
 * pre-fill matters because saveGameScore only overwrites records 1..n with setRecord and never
 * adds new ones. loadGameScore reads the same records back with readUTF.
 */
package srpg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class GameStore {

	RecordStore saveStore;
	private String testString;
	private String saveString;
	DataOutputStream dos;
	ByteArrayOutputStream baos;
	DataInputStream dis;
	ByteArrayInputStream bais;
	/**
	 * Parallel to SaveDataNum. The num argument of load and save picks a store and its record
	 * count.
	 */
	final String[] SaveFiles={"GameSaveStore1","GameSaveStore2","GameTimeStore"};
	final int[] SaveDataNum={44,44,2};
	public GameStore(){
		for(int i=0;i<2;++i){
			GameSaveInit(SaveFiles[i],SaveDataNum[i]);
		}
		GameSaveInit(SaveFiles[2],SaveDataNum[2]);
	}

	private void GameSaveInit(String FileName,int num){
		int k;
		try{
			// Opening without create throws when the store is missing, and that exception path
			// builds the store.
			saveStore = RecordStore.openRecordStore(FileName, false);
			if(saveStore!=null){saveStore.closeRecordStore();}
		}catch (Exception ex) {
			System.out.println("no "+FileName);
			saveString="0";
			ByteArrayOutputStream Save_baos = new ByteArrayOutputStream();
			DataOutputStream Save_dos = new DataOutputStream(Save_baos);
			try{
				saveStore = RecordStore.openRecordStore(FileName,true);
				Save_dos.writeUTF(saveString);
				byte[] SaveGameData=Save_baos.toByteArray();
				// Adds num identical records, which RMS numbers 1..num in a new store.
				for(k=0;k<num;k++){
				saveStore.addRecord(SaveGameData,0,SaveGameData.length);
				}
				if (Save_baos!=null) {Save_baos.close();}
				if (Save_dos!=null) {Save_dos.close();}
				if (saveStore!=null) {saveStore.closeRecordStore();}
			}catch (Exception save_ex) {
				System.out.println("initial "+FileName+" error!!!");
				save_ex.printStackTrace();
				// A store left short of records is removed, so the next start creates it again.
				try{
					if (saveStore!=null) {saveStore.closeRecordStore();}
					RecordStore.deleteRecordStore(FileName);
				}catch (Exception delete_ex) {}
			}
		}
	}	

	public String[] loadGameScore(int num){
		int k=0;
		// Entries stay null for any record not read before an exception, and the array is returned
		// anyway.
		String[] str_Score= new String[SaveDataNum[num]];
    	try{
    		saveStore = RecordStore.openRecordStore(SaveFiles[num], true);
	    	for(k=0;k<SaveDataNum[num];k++){
	    	// Record ids start at 1, so record k+1 holds entry k.
	    	byte[] t1 = saveStore.getRecord(k+1);
	    	bais =new  ByteArrayInputStream(t1);
	    	dis=new DataInputStream(bais);
	    	str_Score[k] = dis.readUTF();
	    	}
    	if (baos!=null) {baos.close();}
		if (dos!=null) {dos.close();}
    	if (saveStore!=null) {saveStore.closeRecordStore();}
    	}catch (Exception ex) {
    		System.out.println("load "+SaveFiles[num]+" error");
    		ex.printStackTrace();
    		try{saveStore.closeRecordStore();}catch (Exception close_ex) {}
    	}return str_Score;
	}
	
	/**
	 * Score needs at least SaveDataNum[num] elements, and each one is written to its own record.
	 */
	public void saveGameScore(String[] Score,int num){
		
		int k;
		    try{
		    	saveStore = RecordStore.openRecordStore(SaveFiles[num], true);
		    	for(k=0;k<SaveDataNum[num];k++){
			    	testString= Score[k];
			    	baos = new ByteArrayOutputStream();
					dos = new DataOutputStream(baos);
					dos.writeUTF(testString);
	
			    	byte[] b1=baos.toByteArray();
			    	// setRecord needs the record to exist already, which the constructor's
			    	// pre-fill provides.
			    	saveStore.setRecord(k+1, b1, 0, b1.length);
		    	}
				if (baos!=null) {baos.close();}
				if (dos!=null) {dos.close();}
				if (saveStore!=null) {saveStore.closeRecordStore();}
		    }catch (Exception ex) {
					System.out.println("save data error!");
					ex.printStackTrace();
					try{saveStore.closeRecordStore();}catch (Exception close_ex) {}
		    }
	}


}
