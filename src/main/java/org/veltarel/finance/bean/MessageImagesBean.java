/*
 * Declares no fields or methods; GroupUnReadInfoBean and LikeBean use it as the element type of
 * message_images.
 */
package org.veltarel.finance.bean;

public class MessageImagesBean {
}
