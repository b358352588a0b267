/*
 * Plain stand-in of ShareSDK's comment service (a sharing service that can't be had here).
 */
package cn.sharesdk.socialization;

public class Socialization {
}
