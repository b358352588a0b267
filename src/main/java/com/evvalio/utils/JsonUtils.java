/*
 * Converts between JSON text and objects with Gson and reads single fields with org.json. The
 * static helpers share one default Gson, while the instance methods build a Gson with
 * UPPER_CAMEL_CASE naming, so a Java field named userName matches the JSON key UserName.
 */
package com.evvalio.utils;

import android.util.Log;

import com.evvalio.unlock.obj.LocalDetailsData;
import com.evvalio.unlock.obj.LoginReturnData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    private static Gson gson = new Gson();
    private static final String TAG = JsonUtils.class.getSimpleName();

    public static Gson getGson()
    {
        return gson;
    }

    public static String toJson(Object o)
    {
        return gson.toJson(o);
    }

    /**
     * Gson throws JsonSyntaxException on malformed input; nothing is caught here.
     */
    public static <T> T loadAs(String is, Class<T> cls) throws Exception
    {
        return gson.fromJson(is, cls);
    }

    /**
     * Null or empty text is rejected without parsing; JsonSyntaxException is a subclass of
     * JsonParseException, so a syntax error also yields false.
     */
    public static boolean isGoodJson(String json)
    {
        if (json == null || json.isEmpty())
        {
            return false;
        }
        try
        {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e)
        {
            return false;
        }
    }

    /**
     * Returns the "result" field as text, or "" when the input is not a JSON object, the key is
     * missing or anything else throws. org.json turns a number or boolean value into its text
     * form.
     */
    public static String getResult(String str)
    {
        String string = "";
        try
        {
            JSONObject jsonObj = new JSONObject(str);
            string = jsonObj.getString("result");
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
        }
        return string;
    }
    
    /**
     * Same as getResult(String), but reads the named key instead of "result".
     */
    public static String getResult(String str ,String result)
    {
        String string = "";
        try
        {
            JSONObject jsonObj = new JSONObject(str);
            string = jsonObj.getString(result);
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
        }
        return string;
    }

    private static JsonUtils mJsonUtils;

    public static JsonUtils getInstance()
    {
        if (mJsonUtils == null)
        {
            mJsonUtils = new JsonUtils();
        }
        return mJsonUtils;
    }

    /**
     * json转为LoginReturnData对象，空串返回空对象
     */
    public LoginReturnData JsonToLoginReturnDataObj(String str)
    {
        LoginReturnData LoginReturnDataObj = new LoginReturnData();
        // Only an exact empty string short-circuits to a fresh object; other text goes straight to
        // Gson.
        if (str.equals(""))
        {
            return LoginReturnDataObj;
        }
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        LoginReturnDataObj = gson.fromJson(str, LoginReturnData.class);
        Log.e(TAG, "JsonToLoginReturnDataObj is : " + LoginReturnDataObj);
        return LoginReturnDataObj;
    }

    /**
     * 锁详情Obj转json
     */
    public String UnlockPreviewDataObjToJson(
            LocalDetailsData unlockPreviewData)
    {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        // UPPER_CAMEL_CASE capitalises the first letter of every field name in the output,
        // matching the keys that JsonToUnlockPreviewDataObj expects when reading it back.
        String str = gson.toJson(unlockPreviewData);
        Log.e(TAG, "UnlockPreviewDataObjToJson str is : " + str);
        return str;
    }

    /**
     * json转为锁详情Obj，空串返回空对象
     */
    public LocalDetailsData JsonToUnlockPreviewDataObj(String str)
    {
        LocalDetailsData productSquareDataObj = new LocalDetailsData();
        // Only an exact empty string skips parsing; any other text is handed to Gson with the same
        // naming policy used for writing.
        if (str.equals(""))
        {
            return productSquareDataObj;
        }
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        productSquareDataObj = gson.fromJson(str, LocalDetailsData.class);
        Log.e(TAG,
                "JsonToProductSquareDataObj is : " + productSquareDataObj);
        return productSquareDataObj;
    }
}
