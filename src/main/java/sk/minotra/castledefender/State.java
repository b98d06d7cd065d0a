/*
 * Saves and restores game progress with MIDP record stores. saveGame(String) deletes the named
 * store, creates it again and adds one record built with a DataOutputStream. loadGame(String)
 * reads the first enumerated record and replays it into the existing players through a
 * DataInputStream. The write and read sequences must stay in the same order and count. The store
 * name picks the serializer and is compared by reference, so callers pass the RS_ constants
 * themselves. canLoadGame reports whether a store holds any record. All of these share the static
 * rsobj_loadsave handle.
 */
package sk.minotra.castledefender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class State{
    
    /**
     * RS_LOADSAVE selects the player-progress serializer in saveGame(String) and loadGame(String).
     */
    static final String RS_LOADSAVE = "B";
    static final String RS_SETTINGS = "A";
    static final String RS_TMPSAVE = "C";
    public static int INT_NULL = -9999;
    
    static RecordStore rsobj_settings = null;
    /**
     * Shared by saveGame, loadGame and canLoadGame, so calls must not overlap.
     */
    static RecordStore rsobj_loadsave = null;
    
    
    /**
     * Writes 39 ints per player: 4 header values, 5 stats, 3 x 4 spell values, 3 active spells, 6
     * staff values, 7 robe values, active robe and active staff. For three players that is 117
     * ints, or 468 bytes. Any exception is logged here, so the caller still stores whatever was
     * written.
     */
    private void saveGame(DataOutputStream data)     throws IOException{
    System.out.println("saveGame(data) - in");
    
    try{            

            
            // Requires MainCanvas.player to hold at least three non-null players.
            for (int i = 0; i < 3; i++) {
                data.writeInt(MainCanvas.player[i].getMagicLevel());
                data.writeInt(MainCanvas.player[i].getCash());
                data.writeInt(MainCanvas.player[i].getStage());
                data.writeInt(MainCanvas.player[i].getAvatar());
               
                for(int iStat = 0; iStat < 5; iStat++){
                    data.writeInt(MainCanvas.player[i].getStatValue(iStat));
                }
                
                for(int iSpell = 0; iSpell < 3; iSpell++){
                    for(int iSpellLvl = 0; iSpellLvl < 4; iSpellLvl++){
                        data.writeInt(MainCanvas.player[i].getSpellValue(iSpell,iSpellLvl));
                    }
                }
                
                for(int iSpell = 0; iSpell < 3; iSpell++){
                    data.writeInt(MainCanvas.player[i].getActiveSpell(iSpell));
                }
               
                for(int iStaff = 0; iStaff < 6; iStaff++){
                    data.writeInt(MainCanvas.player[i].getStaffValue(iStaff));
                }
                
                for(int iRobe = 0; iRobe < 7; iRobe++){
                    data.writeInt(MainCanvas.player[i].getRobeValue(iRobe));
                }
                
                data.writeInt(MainCanvas.player[i].getActiveRobe());
                data.writeInt(MainCanvas.player[i].getActiveStaff());
            }
        
    }
    catch (Exception e)    {
        System.out.println("Error saveGame: "+e);
    }
    System.out.println("saveGame(data) - out");
    }
    
    private void saveSettings(DataOutputStream data)     throws IOException{
        System.out.println("saveGame(data) - in");
        

        System.out.println("saveGame(data) - out");
    }
    
    
    
    /**
     * Deleting first leaves exactly one record in the store, which loadGame relies on because it
     * reads only the first enumerated record.
     */
    public void saveGame(String rstoreName){
        System.out.println("saveGame() - in");
        deleteSavedGame(rstoreName);
        try{
            rsobj_loadsave = RecordStore.openRecordStore(rstoreName, true);
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(array);
            
            // The == test matches only the RS_ constant objects, not equal text built at runtime;
            // a name matching neither branch stores an empty record.
            if(rstoreName == RS_LOADSAVE){
                saveGame(data);
            }else if(rstoreName == RS_SETTINGS){
                saveSettings(data);
            }
            rsobj_loadsave.addRecord(array.toByteArray(), 0, array.toByteArray().length);
            rsobj_loadsave.closeRecordStore();
        }    
        catch (Exception ex){
            // On any failure the whole store is deleted, so canLoadGame then returns false for it.
            System.out.println(ex.toString());
            deleteSavedGame(rstoreName);  
        }
        finally{
            // The try block may already have closed the store; an exception from closing it again
            // is ignored.
            if (rsobj_loadsave != null){
                try{
                    rsobj_loadsave.closeRecordStore();
                }
                catch (Exception ex2){
                
                }
             }
           }
        System.out.println("saveGame() - out");
    }
    
    /**
     * Errors such as the store not existing are only logged.
     */
    public void deleteSavedGame(String rstoreName){
        System.out.println("deleteSavedGame(boolean) - in");
        try{
            RecordStore.deleteRecordStore(rstoreName);
        }
        catch (Exception ex){
            System.out.println(ex.toString());
        }
        System.out.println("deleteSavedGame(boolean) - out");
    
    }
    
    /**
     * Same as deleteSavedGame(RS_LOADSAVE).
     */
    public void deleteSavedGame(){
        System.out.println("deleteSavedGame(boolean) - in");
        try{
            RecordStore.deleteRecordStore(RS_LOADSAVE);
        }
        catch (Exception ex){
            System.out.println(ex.toString());
        }
        System.out.println("deleteSavedGame(boolean) - out");
    }
    
    /**
     * Reads back the 39-int-per-player layout written by saveGame(DataOutputStream) into the
     * existing player objects. A short record ends in an EOFException that is caught here, leaving
     * the rest of the fields unchanged.
     */
    private void loadGame(DataInputStream data)   throws IOException{
    System.out.println("loadGame(data) - in");
    
    try{            
            for (int i = 0; i < 3; i++) {
                System.out.println("LOAD PLAYER : "+i);
                MainCanvas.player[i].setMagicLevel(data.readInt());
                MainCanvas.player[i].setCash(data.readInt());
                MainCanvas.player[i].setStage(data.readInt());
                MainCanvas.player[i].setAvatar(data.readInt());
                
                System.out.println("LOAD 1");
                for(int iStat = 0; iStat < 5; iStat++){
                    MainCanvas.player[i].setStatValue(iStat,data.readInt());
                }

                System.out.println("LOAD 2");
                for(int iSpell = 0; iSpell < 3; iSpell++){
                    for(int iSpellLvl = 0; iSpellLvl < 4; iSpellLvl++){
                        MainCanvas.player[i].setSpellValue(iSpell,iSpellLvl,data.readInt());
                    }
                }
                
                System.out.println("LOAD 3");
                for(int iSpell = 0; iSpell < 3; iSpell++){
                   MainCanvas.player[i].setActiveSpell(iSpell,data.readInt());
                }
               
                System.out.println("LOAD 4");
                for(int iStaff = 0; iStaff < 6; iStaff++){
                    MainCanvas.player[i].setStaffValue(iStaff,data.readInt());
                }
                
                System.out.println("LOAD 5");
                for(int iRobe = 0; iRobe < 7; iRobe++){
                    MainCanvas.player[i].setRobeValue(iRobe,data.readInt());
                }
                
                System.out.println("LOAD 6");
                MainCanvas.player[i].setActiveRobe(data.readInt());
                MainCanvas.player[i].setActiveStaff(data.readInt());
                System.out.println("LOAD 7");
            }
        
        
    }
    catch (Exception e)    {
        System.out.println("error loadGame: "+e);
    }
    System.out.println("loadGame(data) - out");
    
    }
    private void loadSettings(DataInputStream data)   throws IOException{
        System.out.println("loadGame(data) - in");
    

        System.out.println("loadGame(data) - out");
    
    }
    
    /**
     * Opens the store without creating it, so a missing store throws, is logged and leaves the
     * players unchanged.
     */
    public void loadGame(String rstoreName){
        System.out.println("loadGame() - in");
        try{
            rsobj_loadsave = RecordStore.openRecordStore(rstoreName, false);
            RecordEnumeration renum = rsobj_loadsave.enumerateRecords(null, null, false);
            // Takes only the first id from an unordered enumeration; an empty store throws here
            // and is caught below.
            int i = renum.nextRecordId();
            byte[] record = rsobj_loadsave.getRecord(i);
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
            
             if(rstoreName == RS_LOADSAVE){
                loadGame(data);
            }else if(rstoreName == RS_SETTINGS){
                loadSettings(data);
            }
             
             
             rsobj_loadsave.closeRecordStore();
        }

        catch (Exception ex){
        System.out.println(ex.toString());
        }
        finally{
            if (rsobj_loadsave != null){
                try{
                    rsobj_loadsave.closeRecordStore();
                }
                catch (Exception ex2){
                }
            }
        }
        System.out.println("loadGame() - out");
    
    }
    
    /**
     * Returns true only when the store exists and has at least one record; any exception, such as
     * a missing store, gives false. It clears the shared handle before returning.
     */
    public static boolean canLoadGame(String rstoreName){
        System.out.println("canLoadGame() - in");
        boolean RetVal;
        try{
            rsobj_loadsave = RecordStore.openRecordStore(rstoreName, false);
            if (rsobj_loadsave.enumerateRecords(null, null, false).numRecords() > 0){
                RetVal = true;
            }
            else{
                RetVal = false;
            }
            rsobj_loadsave.closeRecordStore();
            rsobj_loadsave = null;
            System.gc();
        }
        catch (Exception ex){
            RetVal = false;
        }
        // Still non-null here only if an exception occurred after the store was opened.
        if (rsobj_loadsave != null){
            try{
                rsobj_loadsave.closeRecordStore();
            }
            catch (Exception ex2){
            
            }
        }
        rsobj_loadsave = null;
        System.gc();
        System.out.println("canLoadGame() - out");
        return RetVal;
    
    }
}
