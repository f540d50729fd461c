package app.collector;

public abstract class VisibilityAwareController extends FieldController {

    public State state;

    public VisibilityAwareController(FieldDescriptor cardField) {
        super(cardField);

        state = new State();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Enabling runs onShownStart and then onShownResume; onHidden runs only on disable.
        if (enabled) {
            onShownStart();
            onShownResume();
        } else {
            onHidden();
        }
    }

    /**
     * Provides the value that {@link VisibilityAwareController#onShownStart()} sets on the field.
     *
     * @return new value for the field
     */
    public Object createPayload() {
        // Returning null here means onShownStart sets the field value to null unless a subclass
        // overrides this.
        return null;
    }

    public void onShownStart() {
        // Makes a direct call on a disabled controller a no-op, so the current value is kept.
        if (!isEnabled()) {
            return;
        }

        setValue(createPayload());
    }

    public void onShownResume() {

    }

    public void onHidden() {

    }
}
