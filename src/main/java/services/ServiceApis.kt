package services

/*
 * Retrofit interfaces that the network module registers and that no screen calls yet: they
 * declare no endpoint.
 */
interface ServiceApi

interface ServiceGatewayApi

interface PrepareServiceApi
