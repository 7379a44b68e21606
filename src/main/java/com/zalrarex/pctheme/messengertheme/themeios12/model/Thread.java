/*
 * Conversation row extending BaseInfo with per-recipient id, name and photo arrays, a snippet, a
 * message count and int flags for MMS and draft.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

import java.io.Serializable;

public class Thread extends BaseInfo implements Serializable, Cloneable {
     public int[] contact_id;
     public long[] recipient_ids;
     public String[] name;
     public String[] photo;
     public String snippet;
     public int count;
     public int isMMs;
     public int isDraft;

     /**
      * super.clone copies fields shallowly, so the copy shares the contact_id, recipient_ids,
      * name, photo and address arrays with the original, and an element changed in one shows in
      * both. Returns null if cloning throws.
      */
     @Override
     public Thread clone() {
          try {
               return (Thread) super.clone();
          } catch (Exception e) {
               return null;
          }
     }
}
