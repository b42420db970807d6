/*
 * A named integer parameter with a range and step, used to draw random values. The with-style
 * setters return the same object so they can be chained while building.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

public class Param {

  /**
   * Returned by getRandomValue for any parameter type other than TYPE_INT.
   */
  public static final int UNDEFINED_VALUE_INT = -999999999;
  
  public static final int TYPE_INT = 0;

  private String paramName;
  private int paramType;
  private int min;
  private int max;
  private int step;
  private int value;
  private String description;
  private boolean isBarsBackParameter = false;

  public Param(String paramName, int paramType) {
    super();

    this.paramName = paramName;
    this.paramType = paramType;
  }

  public Param withRange(int min, int max) {
    this.min = min;
    this.max = max;
    return this;
  }
  
  public Param withStep(int step) {
    this.step = step;
    return this;
  }
  
  public Param withDescription(String description) {
    this.description = description;
    return this;
  }
  
  public String getName() {
    return paramName;
  }
  
  public int getValue() {
    return value;
  }
  
  public void setValue(int value) {
    this.value = value;
  }

  public int getType() {
    return paramType;
  }

  public int getRandomValue(RandomGenerator rng, SQSettings evoParams) {
  
    if( getType() == TYPE_INT ) {
    
      // if this parameter is marked as bars back parameter, maximum value is taken from "getReserveBars()"
      int correctMax = max;
      // For bars-back parameters the configured maximum is ignored, and the reserve bar count from
      // the settings is used instead.
      if (isBarsBackParameter) {
        correctMax = evoParams.getReserveBars();
      }
      
      // how much "steps" we have in available range?
      final int range = correctMax - min;
      // Step must be non-zero, or this integer division throws ArithmeticException; step stays 0
      // unless set. Example: min 0, max 10 and step 2 give a range of 10 and 5 steps, and the
      // result is 0 plus the drawn multiplier times 2.
      final int steps = range / step;
      final int rndMultiplier = rng.nextInt( steps);
    
      return min + rndMultiplier * step;
    } else {
      return UNDEFINED_VALUE_INT;
    }
  }

  public Param isBarsBackParameter(boolean isBarsBackParameter) {
    this.isBarsBackParameter = isBarsBackParameter;
    return this;
  }

  public void setRange(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public void setRange(int min, int max, int step) {
    this.min = min;
    this.max = max;
    this.step = step;
  }
}
