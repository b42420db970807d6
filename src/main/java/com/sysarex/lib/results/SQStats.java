package com.sysarex.lib.results;

import com.sysarex.lib.utils.FlexibleSettings;

import java.io.Serializable;

/**
 * Class for storing stats.
 */
public class SQStats extends FlexibleSettings implements Serializable
{

}
