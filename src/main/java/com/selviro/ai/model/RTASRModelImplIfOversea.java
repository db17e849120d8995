package com.selviro.ai.model;

/**
 * Oversea variant. SparkChain is initialised for the SG region (ApiType.TYPE_SG) in oversea mode,
 * so the same RTASR calls reach the oversea service.
 */
public class RTASRModelImplIfOversea extends RTASRModelImplIf {
}
