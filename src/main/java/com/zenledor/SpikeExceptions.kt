package com.zenledor

import androidx.annotation.Keep

import com.zenledor.apiv3.healthconnect.HealthConnectAvailabilityStatus

/**
 * This sealed class represents all Spike exceptions.
 */
@Keep
public sealed class SpikeExceptions(message: String) : Exception(message) {
  /**
   * The exception's own name, which the Flutter bridge sends as the error type.
   */
  public val code: String
    get() = this::class.simpleName ?: "SpikeException"

  /**
   * This is default Spike exception.
   */
  @Keep
  public class SpikeException(message: String = "Spike exception occurred") : SpikeExceptions(message)

  /**
   * This exceptions represent server side errors.
   */
  @Keep
  public class SpikeServerException(message: String = "Server exception occurred") : SpikeExceptions(message)

  /**
   * This exceptions represent an attempt to use a closed Spike connection. If you get this error,
   * create a new connection
   */
  @Keep
  public object SpikeConnectionIsClosedException : SpikeExceptions("Connection is closed. New needs to be made")

  /**
   * This exceptions represent an attempt to pass invalid credentials.
   */
  @Keep
  public object SpikeInvalidCredentialsException : SpikeExceptions("Invalid credentials provided")

  /**
   * This exceptions represent an invalid callback url.
   */
  @Keep
  public object SpikeInvalidCallbackUrlException : SpikeExceptions("Invalid postback url")

  /**
   * This exception represents an end user id the server does not know.
   */
  @Keep
  public object SpikeEndUserIdNotExistOrInvalidException : SpikeExceptions("End user id does not exist or is invalid")

  /**
   * This exceptions represent an attempt to query invalid date range, for example start date
   * that is greater than end date
   */
  @Keep
  public object SpikeInvalidDateRangeException : SpikeExceptions("Invalid date range provided")

  /**
   * This exceptions represent an attempt to query data whose health permissions are not granted.
   */
  @Keep
  public object SpikePermissionsNotGrantedException : SpikeExceptions("Health permissions are not granted")

  /**
   * The message puts the HTTP code between the API error's title and detail. For example, title
   * "Not Found", code 404 and detail "No user" give "Not Found (404): No user". If error is null,
   * or either field is null, the template prints the text "null" there, as in "null (500): null".
   * httpCode and error stay available as properties, so callers need not parse the message.
   */
  @Keep
  /**
   * This exception represents errors based on the HTTP codes returned by API.
   */
  public class ZenleDorException(public val httpCode: Int, public val error: ApiError?) : SpikeExceptions("${error?.title} ($httpCode): ${error?.detail}") {

    /**
     * Error details returned by the API.
     */
    @Keep
    public data class ApiError(
      val detail: String?,
      val status: Int?,
      val title: String?,
      val errors: List<ApiSubError>?
    )

    /**
     * Extra details of an API error.
     */
    @Keep
    public data class ApiSubError(
      val location: String?,
      val message: String?,
      val value: Any?
    )

    private companion object {
      private const val TAG = "ZenleDorException"
    }
  }

  /**
   * This exceptions represent health connect is not available on device.
   */
  @Keep
  public class SpikeHealthConnectNotAvailableException(private val status: HealthConnectAvailabilityStatus) : SpikeExceptions("Health Connect not available. Status: $status")
}
