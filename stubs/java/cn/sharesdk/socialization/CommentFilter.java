/*
 * Plain stand-in of ShareSDK's comment filter (a sharing service that can't be had here). The
 * stand-in's comment page takes no comments, so it has nothing to filter.
 */
package cn.sharesdk.socialization;

public class CommentFilter {
}
