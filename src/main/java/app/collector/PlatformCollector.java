package app.collector;

/**
 * Adds only the PLATFORM category; everything else is inherited.
 */
public class PlatformCollector extends VisibilityAwareController {

	/**
	 * Constructor, must pass a collector item that holds the name and the value to collect
	 *
	 * @param descriptor a collector item that holds the name and the value to collect
	 */
	public PlatformCollector(FieldDescriptor descriptor) {
		super(descriptor);
	}

	/* returns CategoryConstants.PLATFORM */
	@Override
	public DataCategory getCategory() {
		return CategoryConstants.PLATFORM;
	}
}
