/*
 * Exposes two fixed int arrays of attribute ids as public constants, with no other members.
 */
package app.style;

/* Styleable attribute id arrays */

public abstract class StyleAttrs
{
  public static final int[] FIRST_ATTRS = { 
    2130969223, 
    2130969660
  };
  
  public static final int[] SECOND_ATTRS = { 
    16842931,
    2130969235,
    2130969236,
    2130969237,
    2130969286,
    2130969296,
    2130969297
  };
}
