package com.sydetra.utils.retrofit.responseModels;

/**
 * The register call answers like the login call.
 */
public class RegistrationResponseModel extends LoginResponseModel {
}
