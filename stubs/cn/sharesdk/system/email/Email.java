// Stand-in for ShareSDK's e-mail platform (cn.sharesdk.system.email.Email): only its name, for ShareSDK.getPlatform.
package cn.sharesdk.system.email;

public class Email {
    public static final String NAME = "Email";
}
