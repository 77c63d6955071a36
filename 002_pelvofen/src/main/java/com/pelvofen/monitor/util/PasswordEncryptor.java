package com.pelvofen.monitor.util;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.codec.binary.Base64;

/**
 * encrypt/decrypt password using PBEWithMD5AndDES algorithm
 * encrypted pw format: encryptedpw_algorithmparams
 * where encryptedpw is base64 encoded string representing encrypted password
 * algoritmparams is base64 encoded bytes representing algorithm parameters needed for decryption
 *
 */
public class PasswordEncryptor {

    private static String pwParamSeparator = "_";

    /**
     * Encrypt password with key
     * @param seckey secret key
     * @param salt encryption salt
     * @param count iteration count
     * @param plainpw password in plain text
     * @return encrypted password string in the format: encryptedpw_algorithmparams
     * @throws java.security.NoSuchAlgorithmException
     * @throws javax.crypto.NoSuchPaddingException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws java.security.InvalidKeyException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.BadPaddingException
     * @throws java.io.IOException
     * @throws java.security.InvalidAlgorithmParameterException
     */
    public static String encrypt(String seckey, String salt, int count, String plainpw)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException
            , IllegalBlockSizeException, BadPaddingException, IOException, InvalidAlgorithmParameterException {

        Cipher cipher=Cipher.getInstance("PBEWithMD5AndDES");
        SecretKey secretKey = genkey(seckey);
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt.getBytes(), count);

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParamSpec);
        byte[] result = cipher.doFinal(plainpw.getBytes());
        byte[] paramResult =cipher.getParameters().getEncoded();
        return new String(Base64.encodeBase64(result))
                +pwParamSeparator
                +new String(Base64.encodeBase64(paramResult));
    }

    /**
     * decrypt password with secret key
     * @param seckey secret key
     * @param encryptedpw encrypted password string in the format: encryptedpw_algorithmparams
     * @return decrypted password
     * @throws java.security.NoSuchAlgorithmException
     * @throws javax.crypto.NoSuchPaddingException
     * @throws java.security.InvalidKeyException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.BadPaddingException
     * @throws java.io.IOException
     * @throws java.security.InvalidAlgorithmParameterException
     */
    public static String decrypt(String seckey, String encryptedpw) throws NoSuchAlgorithmException, NoSuchPaddingException
            , InvalidKeyException, InvalidKeySpecException, IllegalBlockSizeException,
            BadPaddingException, IOException, InvalidAlgorithmParameterException {
        AlgorithmParameters algParams=AlgorithmParameters.getInstance("PBEWithMD5AndDES");
        int pos=encryptedpw.indexOf(pwParamSeparator);
        if (pos==-1)
            throw new InvalidAlgorithmParameterException("Invalid encrypted password - should contain both encrypted password and algotithm parameters");
        String realpw=encryptedpw.substring(0,pos);
        String paramStr=encryptedpw.substring(pos+1);

        byte[] paramsBytes=Base64.decodeBase64(paramStr.getBytes());
        algParams.init(paramsBytes);
        SecretKey secretKey = genkey(seckey);

        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.DECRYPT_MODE,secretKey,algParams);
        byte[] result = cipher.doFinal(Base64.decodeBase64(realpw.getBytes()));
        return new String(result);
    }



    /**
     *
     * @param seckeytext secret key as text
     * @return secret key object
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     */
    private static final SecretKey genkey(String seckeytext) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {

        char[] pbeKeyData = seckeytext.toCharArray();
        PBEKeySpec pbeKeySpec=new PBEKeySpec(pbeKeyData);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        return keyFactory.generateSecret(pbeKeySpec);
    }

}
