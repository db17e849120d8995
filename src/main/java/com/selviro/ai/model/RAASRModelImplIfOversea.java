package com.selviro.ai.model;

/**
 * Oversea variant. SparkChain is initialised for the SG region (ApiType.TYPE_SG) in oversea mode,
 * so the same calls reach the oversea service.
 */
public class RAASRModelImplIfOversea extends RAASRModelImplIf {
}
