package app.core;

/**
 * Base of the screen presenters: holds the attached view and the Rx subscriptions, which are
 * cleared when the view detaches. The view is null while none is attached; Kotlin callers read
 * it as view, getView(), viewState or view().
 */
public class BasePresenter<V> implements MvpPresenter<V> {

    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();
    private final io.reactivex.disposables.CompositeDisposable disposables2 =
            new io.reactivex.disposables.CompositeDisposable();
    private V view;
    private TrainingState exerciseModel;

    public V getView() {
        return view;
    }

    public V getViewState() {
        return view;
    }

    public V view() {
        return view;
    }

    /** The exercise a training page shows; the page hands it over when it attaches. */
    public TrainingState getExerciseModel() {
        return exerciseModel;
    }

    public void setExerciseModel(TrainingState exerciseModel) {
        this.exerciseModel = exerciseModel;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        onAttach(view);
    }

    @Override
    public void detachView(V view) {
        clearDisposables();
        if (this.view == view) this.view = null;
    }

    /** Called after each attach with the new view. */
    public void onAttach(V view) {
    }

    public void addDisposable(io.reactivex.rxjava3.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables2.add(disposable);
    }

    private void clearDisposables() {
        disposables.clear();
        disposables2.clear();
    }

    @Override
    public void start() {
        onStart();
    }

    @Override
    public void resume() {
        onResume();
    }

    /** Subscriptions stay until the view detaches, so a screen paused and resumed keeps them. */
    @Override
    public void destroy() {
        onDestroy();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
