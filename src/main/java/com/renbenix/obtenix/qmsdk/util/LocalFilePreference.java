/*
 * Keeps per-account settings as key=value lines in a qm.ini file under the app's files directory,
 * mirrored in a concurrent map. The constructor loads the file; on first use it instead imports
 * the renbenix SharedPreferences, Tea-encrypting selected keys. It then prunes the map and
 * rewrites the file. Most put calls update the map and append one line, while remove and the
 * friendlst or userme puts rewrite the whole file. moveToSharedPreferences copies every entry into
 * a PreferenceUtil, and decrept then restores the encrypted fields. The static helpers reuse the
 * context stored by the last constructor, so an instance must be created before they are called.
 */
package com.renbenix.obtenix.qmsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.renbenix.util.Tea;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFilePreference{
	/**
	 * This static field is overwritten by every constructor and read by getIniFileDir, so the
	 * static file helpers depend on a constructor having run.
	 */
	private static Context cxt;
	private PrintWriter printWriter;
	private String iniPath;
	/**
	 * The in-memory view of the file; after construction, every get reads from here and never from
	 * disk.
	 */
	private Map<String,String> map = new ConcurrentHashMap<String,String>();
	/**
	 * Set when loading the existing file throws; dumpToFile then refuses to overwrite the file, so
	 * an unreadable file is not replaced by a partial map.
	 */
	private boolean readFailed;
	private final static int MAX_ITEM_VALUE_LEN = 4*1024;
	private final static String IS_LOGIN = "loginstaus";
	private final static String USER_NOTIFY = "usernotify";
	private final static String IS_SAVE_PWD= "isSavePwd";
	private final static String PASSWORD= "password";
	private static final String IS_GOTOTEST = "isgototest";
	/**
	 * A static zero-length array used as a monitor, so file reads and writes from all instances
	 * run one at a time.
	 */
	private static int[] lock = new int[0];

    //注意name的而改变要同步到原来的文件
    private static final String  EXCEPTION_STARTTIME="startTime";
    private static final String  EXCEPTION_ENDTIME="endTime";
    private static final String  EXCEPTION_TIMENUM="timesNum";
    private static final String  EXCEPTION_ISOPEN = "exceptionIsOpen";

    private static final String SOMNEONE_COUNT="someoneCount";
    private static final String SWITCHTIME="switchTime";


	public LocalFilePreference(Context cxt_,String fileName){
        synchronized(lock) {
            cxt = cxt_;
            // For example, account "u1" gives <filesDir>/u1/cfg/qm.ini.
            iniPath  = getIniFileDir(fileName).getAbsolutePath() + File.separator + "qm.ini";
            Log.i("LocalFilePreference", "iniPath=" + iniPath);
            File iniFile = new File(iniPath);
            // Files over 2 MiB (2,097,152 bytes) are deleted. exists() then reports false, so the
            // import branch below rebuilds the settings from SharedPreferences.
            if(iniFile.length() > 1024 * 1024 * 2){
                iniFile.delete();
            }
            String content = "";
            if(iniFile.exists()) {

                try {
                    InputStream instream = new FileInputStream(iniFile);
                    if (instream != null) {
                        // available() is taken as the file length, and the bytes are decoded as
                        // UTF-8 only when the read returned data; an empty file yields no lines.
                        int len = instream.available();
                        byte[] bytes = new byte[len];
                        int readed = instream.read(bytes);
                        String[] lines = new String[0];
                        if (readed > 0) {
                            content = new String(bytes, "UTF8");
                            lines = content.split("\r\n");
                        }
                        for (String line : lines) {
                            // Each line is split at its first '=', so values may contain '='.
                            // Lines with no '=', or starting with '=', are skipped. Because put
                            // replaces, a later duplicate wins: "a=1" followed by an appended
                            // "a=2" loads as a=2.
                            int pos = line.indexOf('=');
                            if (pos > 0) {
                                String key = line.substring(0, pos);
                                String value = line.substring(pos + 1);
                                map.put(key.trim(), value.trim());
                            }
                        }
                        instream.close();
                    }
                } catch (Exception e) {
                    Log.i("LocalFilePreference", e.getMessage());
                    readFailed = true;
                }
            }else {
                try {
                    iniFile.createNewFile();
                    // On the first run for this path, every SharedPreferences entry is copied, and
                    // the listed sensitive keys pass through Tea.encrypt before they are stored.
                    SharedPreferences spf = cxt_.getSharedPreferences("renbenix", Context.MODE_PRIVATE);
                    Map<String, ?> keys = spf.getAll();
                    for (String key : keys.keySet()) {
                        String value1 = keys.get(key).toString().trim();
                        if(key.equals("password") || key.equals("friendlst") || key.equals("selfriend") || key.equals("userme") || key.equals("devid") || key.equals("server_public_key") || key.equals("client_private_key")){
                            value1 = Tea.encrypt(value1);
                        }
                        map.put(key.trim(), value1);
                    }
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
			//清理 plugin_folder 和过长的 userme
			String plugins = map.get("plugin_folder");
			// Drops a plugin_folder value that contains "renbenix", and any userme longer than
			// 4096 characters, before the rewrite.
			if(plugins != null && plugins.contains("renbenix")){
				map.remove("plugin_folder");
			}

			String userme = map.get("userme");
			if(userme != null && userme.length() > MAX_ITEM_VALUE_LEN){
				map.remove("userme");
			}
			// Rewriting from the map also collapses duplicate lines appended earlier; the rewrite
			// is skipped when loading failed.
			dumpToFile();
        }
	}
	
	/**
	 * Appends one line, reducing any CRLF inside the text to LF so the value cannot split into two
	 * records on reload.
	 */
	private void writeToFile(String line){
				synchronized (lock) {
					try {
						FileWriter fw = new FileWriter(iniPath,true);
						line = line.replace("\r\n", "\n");
						fw.write(line+"\r\n");
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	}
	
	/**
	 * Both branches build the same path, <filesDir>/<account>/cfg, and create it if missing, so
	 * the storage state does not change the result.
	 */
	public static File getIniFileDir(String userAccount) {
        File dir = null;
  		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
  			dir = new File(cxt.getFilesDir().getAbsolutePath(),"/"+userAccount+"/cfg");
  			if(!dir.exists())
  				dir.mkdirs();
  		}
  		else{
  			dir = new File(cxt.getFilesDir().getAbsolutePath(),"/"+userAccount+"/cfg");
  			if(!dir.exists())
  				dir.mkdirs();
 		}
        return dir;
    }
	
	/**
	 * The map is updated at once and one line is appended; the file keeps older lines for the key
	 * until the next full rewrite.
	 */
	public  void putInt(String key, int value){
		map.put(key, value+"");
		writeToFile(key+"="+value);
	}
	
	/**
	 * Returns defValue when the key is absent or the stored text is not an int, for example "12a".
	 */
	public  int getInt(String key, int defValue){
		String value = map.get(key);
		if(value!=null){
			try{
				return Integer.parseInt(value);
			}catch(Exception e){
				Log.e("LocalFilePreference", e.getMessage());
			}			
		}
		return defValue;
	}
	
	public  void putLong(String key, long value){
		map.put(key, value+"");
		writeToFile(key+"="+value);
	}

	public void putBoolean(String key, boolean value){
		map.put(key, value+"");
		writeToFile(key+"="+value);
	}
	
	/**
	 * Boolean.parseBoolean does not throw, so any stored text other than "true" (ignoring case)
	 * yields false rather than defValue.
	 */
	public  boolean getBoolean(String key, boolean defValue){
		String value = map.get(key);
		if(value!=null){
			try{
				return Boolean.parseBoolean(value);
			}catch(Exception e){
				Log.e("LocalFilePreference", e.getMessage());
			}			
		}
		return defValue;
	}
	
	/**
	 * The int default is widened to long and is returned when the key is absent or its text does
	 * not parse.
	 */
	public  long getLong(String key, int defValue){
		String value = map.get(key);
		if(value!=null){
			try{
				return Long.parseLong(value);
			}catch(Exception e){
				Log.e("LocalFilePreference", e.getMessage());
			}			
		}
		return defValue;
	}
	
	public  String getString(String key, String defValue){
		String value = map.get(key);
		if(value!=null){
			return value;			
		}
		return defValue;
	}
	
	/**
	 * A null value is stored as the text "null". friendlst and userme trigger a full rewrite
	 * instead of an append, which keeps a single line for these values.
	 */
	public void putString(String key, String value){
		map.put(key, value+"");
		if(key.equals("friendlst") || key.equals("userme")){
			dumpToFile();
		}else{
			writeToFile(key+"="+value);
		}
	}
	
	/**
	 * Removal needs a full rewrite, because appending a line cannot express a deleted key.
	 */
	public void remove(String key){
		map.remove(key);
		dumpToFile();
	}
	
	/**
	 * Builds the whole text from the map with CRLF line ends and truncates the file; the map's
	 * iteration order is not defined, so line order may change between dumps.
	 */
	private void dumpToFile(){
		synchronized (lock) {
			if (readFailed) {
				return;
			}
			File file = new File(iniPath);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				String output = "";
				Set<String> keys = map.keySet();
				for (String key : keys) {
					String value = map.get(key);
					output+= key+"="+value+"\r\n";
				}
				fos.write(output.getBytes("UTF8"));
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks only that the file exists; getIniFileDir also creates the cfg directory as a side
	 * effect.
	 */
	public static boolean hasIniFile(String accountStr) {
		 File dir = getIniFileDir(accountStr);
		 String iniPath = dir.getAbsolutePath() + File.separator + "qm.ini";
		 File file = new File(iniPath);
		 if(file.exists()) {
		     return true;
		 }
		 return false;
     }

    /**
     * Constructing the instance loads or imports the file first, so the map is complete before it
     * is copied.
     */
    public static void moveToSharedPreferences(Context cxt, String accountStr, PreferenceUtil putil) {
        LocalFilePreference lfp  = new LocalFilePreference(cxt, accountStr);

        lfp.dumpToPreference(putil);
    }


    /**
     * 对迁移过来的加密字段解密
     */
    public static void decrept(){
        // Each field is decrypted in its own try, so one failure does not stop the rest; selfriend
        // is cleared instead of decrypted.
        try {
            PreferenceUtil.getInstance().setString("password", Tea.decrypt(PreferenceUtil.getInstance().getPassword()));
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            PreferenceUtil.getInstance().setString("friendlst", Tea.decrypt(PreferenceUtil.getInstance().getFriendlist()));
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            PreferenceUtil.getInstance().setString("selfriend", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            PreferenceUtil.getInstance().setString("userme", Tea.decrypt(PreferenceUtil.getInstance().getString("userme", "")));
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            PreferenceUtil.getInstance().setString("devid", Tea.decrypt(PreferenceUtil.getInstance().getString("devid","")));
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            PreferenceUtil.getInstance().setString("server_public_key", Tea.decrypt(PreferenceUtil.getInstance().getString("server_public_key", "")));
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            PreferenceUtil.getInstance().setString("client_private_key", Tea.decrypt(PreferenceUtil.getInstance().getString("client_private_key", "")));
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Known numeric keys are parsed for their typed setters. Other values equal to "true" or
     * "false", ignoring case, become booleans, and the rest become strings. A parse failure skips
     * only that key; for example, switchTime=30 goes to setSwitchTime(30), and a value "TRUE" goes
     * to setBoolean.
     */
    private void dumpToPreference(PreferenceUtil putil) {
        Set<String> keys =map.keySet();
        for (String key : keys) {
            try {
                if(key.equals(SOMNEONE_COUNT)){
                   putil.setSomneoneCount(Integer.parseInt(map.get(key)));
                }else if(key.equals(EXCEPTION_STARTTIME)){
                   putil.setExceptionStartTime(Long.parseLong(map.get(key)));
                }else if(key.equals(EXCEPTION_ENDTIME)){
                    putil.setExceptionEndTime(Long.parseLong(map.get(key)));
                }else if(key.equals(EXCEPTION_TIMENUM)){
                    putil.setExceptionTimesNum(Integer.parseInt(map.get(key)));
                }else if(key.equals(SWITCHTIME)){
                    putil.setSwitchTime(Integer.parseInt(map.get(key)));
                }
                else if(key.equals("autoanswernum")){
                    putil.setAutoanswernum(Integer.parseInt(map.get(key)));
                }else
                    if(map.get(key).equalsIgnoreCase("false") || map.get(key).equalsIgnoreCase("true")){
                        putil.setBoolean(key, Boolean.parseBoolean(map.get(key)));
                    }else{
                        putil.setString(key, map.get(key));
                    }
            }catch (Exception e){
                e.printStackTrace();
            }

    }
        // Runs after the copy, so the Tea-encrypted fields now held in PreferenceUtil are
        // decrypted in place.
        decrept();
    }

 /**
  * Deletes the account's qm.ini if present; a live instance keeps its map, and its later appends
  * create the file again.
  */
 public static void deleteIniFile(String accountStr) {
    	    File dir = getIniFileDir(accountStr);
			String iniPath = dir.getAbsolutePath() + File.separator + "qm.ini";
			File file = new File(iniPath);
    		if(file.exists()){
    			file.delete();
    		}
    	
    }
}
