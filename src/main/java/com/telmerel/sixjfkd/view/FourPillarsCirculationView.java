/*
 * Draws one column per SiZhuLiuTongModel, stacking main star, heavenly stem, earthly branch, sub
 * star and, when isShowJieJiao is set, a tappable restrictive-relation label. It then overlays
 * relation badges between neighbouring stems, between neighbouring branches, and between each
 * column's own stem and branch. The three get*Relation methods classify a pair through
 * SiZhuLiuTongRelationsUtils and, as a side effect, set the shared drawableRes and labelColorRes
 * fields that drawRelations reads right after, so each lookup must directly precede its drawing.
 * The same lookups increment countLiuTong or countZhangAi, which setListSiZhu zeroes and
 * refreshCounts rebuilds without drawing. onDraw also refills the parallel textBounds and
 * listClickModel lists that onTouchEvent searches to report taps.
 */
package com.telmerel.sixjfkd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.entity.SiZhuLiuTongModel;
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils;

import app.core.ui.nav.DimenUtils;
import app.bazi.core.helper.WuXingUtils;

import java.util.ArrayList;
import java.util.List;

public class FourPillarsCirculationView extends View {

    /**
     * Holds the caller's list by reference, with one entry per column drawn left to right.
     */
    private List<SiZhuLiuTongModel> listSiZhu;
    private Paint textPaint;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint circlePaint;
    /**
     * Read from the XML attribute in init and overridable by the two-argument setListSiZhu. It
     * controls both the restrictive-relation row and the measured height.
     */
    private boolean isShowJieJiao = true;
    /**
     * Bitmap for the relation currently being drawn, set by the last get*Relation call; -1 means
     * no bitmap is drawn. Every lookup assigns it before drawRelations reads it, so the initial 0
     * is never used.
     */
    private  int drawableRes=0;
    /**
     * Color resource for the current relation label, set by the same lookup that sets drawableRes.
     */
    private  int labelColorRes=0;
    /**
     * Tallies of favourable versus obstructing relations (克, 冲, 刑 count as obstructing). Every
     * draw pass adds to them through the lookups, so refreshCounts is the way to get totals for
     * the current list alone.
     */
    private int countLiuTong = 0;
    private int countZhangAi = 0;
    /**
     * Index i of this list and of listClickModel describe the same label, because onDraw adds to
     * both together; onTouchEvent relies on that pairing.
     */
    private List<Rect> textBounds;  // 保存每个文字的边界
    private List<SiZhuLiuTongModel> listClickModel;  // 保存每个可点击文字对应的数据
    private OnTextClickListener onTextClickListener;

    // 回调接口，用于将点击事件传递给Activity或Fragment
    public interface OnTextClickListener {
        /**
         * Receives the tapped column's getRestrictiveRelation text, which is the non-empty label
         * that was drawn there.
         */
        void onTextClick(String relation);
    }
    public void setOnTextClickListener(OnTextClickListener listener) {
        this.onTextClickListener = listener;
    }

    public FourPillarsCirculationView(Context context) {
        this(context, null);
    }

    public FourPillarsCirculationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourPillarsCirculationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    /**
     * Must run before any draw: it creates every Paint and the two hit-test lists that onDraw
     * clears unconditionally. The size and color given to textPaint here are overwritten line by
     * line in onDraw.
     */
    private void init(AttributeSet attrs) {

        // 读取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FourPillarsCirculationView);
        isShowJieJiao = typedArray.getBoolean(R.styleable.FourPillarsCirculationView_isShowJieJiao, true);
        typedArray.recycle();

        // 初始化画笔等
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DimenUtils.sp(getContext(), 28));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);

        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.pageFirstShadow));
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setColor(Color.BLUE);
        labelPaint.setTextSize(DimenUtils.sp(getContext(), 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setFilterBitmap(true);

        // Filled disc drawn behind the labels of obstructing relations, which get no bitmap
        // because their drawableRes is -1.
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.pageFirstShadow));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        textBounds = new ArrayList<>();
        listClickModel = new ArrayList<>();
    }

    /**
     * Takes the width from the spec size whatever its mode. The height comes from
     * calculateDesiredHeight, clipped to the parent's constraints by resolveSizeAndState.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int desiredHeight = calculateDesiredHeight();
        int height = View.resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
        setMeasuredDimension(desiredWidth, height);
    }
    /**
     * Four 40dp bands plus 110dp with the restrictive-relation row, three bands without it. With a
     * density factor of 3 that gives 480+330 = 810px versus 360+330 = 690px. The list size has no
     * effect on it.
     */
    private int calculateDesiredHeight() {
        // 根据布局计算期望的高度
        int padding = 0;
        if (isShowJieJiao) {
            padding = DimenUtils.dp(getContext(), 40) * 4 + DimenUtils.dp(getContext(), 110);
        } else {
            padding = DimenUtils.dp(getContext(), 40) * 3 + DimenUtils.dp(getContext(), 110);
        }
        return padding;
    }

    /**
     * Only ACTION_DOWN is tested. The first rect containing the point wins, and the tap is
     * consumed even with no listener set; misses and other events go to the default View handling.
     * Before the first onDraw the lists are empty, so nothing matches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // 遍历每个文字的边界，判断点击坐标是否在其中
            for (int i = 0; i < textBounds.size(); i++) {
                Rect bounds = textBounds.get(i);
                if (bounds.contains((int) x, (int) y)) {
                    if (onTextClickListener != null) {
                        onTextClickListener.onTextClick(listClickModel.get(i).getRestrictiveRelation());
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 每次重绘前清空上一次记录的可点击区域
        textBounds.clear();
        listClickModel.clear();

        // With no data nothing is drawn and, since the lists were just cleared, taps hit nothing.
        // Returning here also keeps drawRelations from dereferencing a null or empty list.
        if (listSiZhu == null || listSiZhu.isEmpty()) {
            return;
        }

        int width = getWidth();
        int height = 0;
        int padding = 0;

        // 绘制每个柱
        int x;
        float columnSpacing = DimenUtils.dp(getContext(), 28);

        int startY = DimenUtils.dp(getContext(), 40);
        // Divisor for column placement. Four or fewer columns still spread over thirds, while more
        // columns use size-1 so the last one reaches the right side. Example with width 1080px and
        // density 3 (columnSpacing 84px): column 1 sits at (1080-84)*1/3 + 42 = 374px, and column
        // 3 at 996 + 42 = 1038px.
        float count = listSiZhu.size() > 4 ? listSiZhu.size() - 1 : 3;
        for (int i = 0; i < listSiZhu.size(); i++) {
            // 每一柱都从同一顶部开始
            height = startY;
            // For every column after the first this value is replaced below. For column 0 both
            // formulas give 0, so x is just the 14dp inset.
            x = (int) (width * (i / count));
            if (i == 0) {
                x += DimenUtils.dp(getContext(), 14);
            } else {
                x = (int) ((width - columnSpacing) * (i / count));
                x += DimenUtils.dp(getContext(), 14);
            }
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.pageTextDark));
            textPaint.setTextSize(DimenUtils.dp(getContext(), 14));
            // Baselines per column: main star at 40dp, stem at 80dp, branch at 180dp, sub star at
            // 210dp, restrictive relation at 240dp. drawRelations hard-codes the same offsets, so
            // moving a row here means moving its badges there.
            canvas.drawText(listSiZhu.get(i).getMainStar(), x, height, textPaint);

            // 绘制天干
            padding = DimenUtils.dp(getContext(), 40);
            height = height + padding;
            String tianGan = listSiZhu.get(i).getHeavenlyStem();
            textPaint.setColor(ContextCompat.getColor(getContext(), WuXingUtils.getWuXingColorRes(tianGan)));
            textPaint.setTextSize(DimenUtils.dp(getContext(), 28));
            canvas.drawText(tianGan, x, height, textPaint);

            // 绘制地支
            padding = DimenUtils.dp(getContext(), 100);
            height = height + padding;
            String diZhi = listSiZhu.get(i).getEarthlyBranch();
            textPaint.setColor(ContextCompat.getColor(getContext(), WuXingUtils.getWuXingColorRes(diZhi)));
            textPaint.setTextSize(DimenUtils.dp(getContext(), 28));
            canvas.drawText(diZhi, x, height, textPaint);

            padding = DimenUtils.dp(getContext(), 30);
            height = height + padding;
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.pageTextDark));
            textPaint.setTextSize(DimenUtils.dp(getContext(), 14));
            canvas.drawText(listSiZhu.get(i).getSubStar(), x, height, textPaint);

            padding = DimenUtils.dp(getContext(), 30);
            height = height + padding;
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.pageFirstShadow));
            textPaint.setTextSize(DimenUtils.dp(getContext(), 14));

            // Only non-empty labels get a hit rect, so textBounds can be shorter than listSiZhu
            // and its indices are not column numbers.
            if (isShowJieJiao) {
                // 绘制接交
                String jieJiao = listSiZhu.get(i).getRestrictiveRelation();
                if (!TextUtils.isEmpty(jieJiao)) {
                    Rect textBound = new Rect();
                    textPaint.getTextBounds(jieJiao, 0, jieJiao.length(), textBound);
                    // The hit rect pads the measured text by 6dp on each side. Its vertical extent
                    // follows the glyph bounds relative to the baseline, padded by 6dp.
                    textBound = new Rect(x - textBound.width() / 2 - DimenUtils.dp(getContext(), 6), height + textBound.top - DimenUtils.dp(getContext(), 6), x + textBound.width() / 2 + DimenUtils.dp(getContext(), 6), height + textBound.bottom + DimenUtils.dp(getContext(), 6));
                    textBounds.add(textBound);
                    listClickModel.add(listSiZhu.get(i));
                    canvas.drawText(jieJiao, x, height, textPaint);
                    // Underline drawn with linePaint 3dp below the baseline, 28dp wide and
                    // centered on the column.
                    height += DimenUtils.dp(getContext(), 3);
                    canvas.drawLine(x - DimenUtils.dp(getContext(), 14), height, x + DimenUtils.dp(getContext(), 14), height, linePaint);
                }
            }
        }

        // Draw relations
        drawRelations(canvas);
    }

    /**
     * Draws three badge rows using the column math from onDraw: between the stems of columns i and
     * i+1, between their branches, and vertically between each column's own stem and branch. Each
     * badge calls its lookup first, because the lookup sets the drawableRes and labelColorRes used
     * just below.
     */
    private void drawRelations(Canvas canvas) {
        int width = getWidth();
        int height = DimenUtils.dp(getContext(), 40);
        float columnSpacing = DimenUtils.dp(getContext(), 28);
        float count = listSiZhu.size() > 4 ? listSiZhu.size() - 1 : 3;
        // Draw relations for Heavenly Stems
        for (int i = 0; i < listSiZhu.size() - 1; i++) {
            int startX;
            if (i == 0) {
                // Each horizontal badge spans from 32dp past one column's start to 4dp before the
                // next column's start. For column 0 at density 3, width 1080 and count 3: startX
                // is 96px and endX is 332 - 12 = 320px.
                startX = DimenUtils.dp(getContext(), 4) + DimenUtils.dp(getContext(), 28);
            } else {
                startX = (int) ((width - columnSpacing) * (i / count)) + DimenUtils.dp(getContext(), 4) + DimenUtils.dp(getContext(), 28);
            }
            int endX = (int) ((width - columnSpacing) * ((i + 1) / count)) - DimenUtils.dp(getContext(), 4);

            // This gives 80dp, the stem baseline, so the 22dp badge from 60dp to 82dp sits level
            // with the stem glyphs.
            int y = height + DimenUtils.dp(getContext(), 40);

            String relation = getHeavenlyStemRelation(listSiZhu.get(i).getHeavenlyStem(), listSiZhu.get(i + 1).getHeavenlyStem());
            if (relation != null) {
                // 使用 BitmapFactory 加载图像
                int top = y - DimenUtils.dp(getContext(), 20);
                int bottom = y + DimenUtils.dp(getContext(), 2);

                float x = (float) (startX + endX) / 2;
                float y2 = (float) (top + bottom) / 2;
                // Obstructing relations set drawableRes to -1 and skip the bitmap. Otherwise the
                // bitmap is decoded on every draw and stretched to fill destRect.
                if (drawableRes != -1) {
                    Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
                    Rect destRect = new Rect(startX, top, endX, bottom);

                    Paint paint = new Paint();
                    canvas.drawBitmap(sourceBitmap,
                            new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                            destRect,
                            paint
                    );
                }
                if (isBadRelation(relation)) {
                    canvas.drawCircle(x, y2, DimenUtils.dp(getContext(), 10), circlePaint);
                }

                labelPaint.setColor(ContextCompat.getColor(getContext(), labelColorRes));
                // Adding a third of the text size to the center lowers the baseline, so the label
                // appears vertically centered in the badge.
                canvas.drawText(relation, x, y2 + labelPaint.getTextSize() / 3, labelPaint);
            }

        }

        // Draw relations for Earthly Branches
        for (int i = 0; i < listSiZhu.size() - 1; i++) {
            int startX;
            if (i == 0) {
                startX = DimenUtils.dp(getContext(), 28) + DimenUtils.dp(getContext(), 4);
            } else {
                startX = (int) ((width - columnSpacing) * (i / count)) + DimenUtils.dp(getContext(), 4) + DimenUtils.dp(getContext(), 28);
            }
            int endX = (int) ((width - columnSpacing) * ((i + 1) / count)) - DimenUtils.dp(getContext(), 4);
            // This gives 180dp, the branch baseline, so the badge spans 160dp to 182dp.
            int y = height + DimenUtils.dp(getContext(), 100) + DimenUtils.dp(getContext(), 40);

            String relation = getEarthlyBranchRelation(listSiZhu.get(i).getEarthlyBranch(), listSiZhu.get(i + 1).getEarthlyBranch());
            if (relation != null) {
                // 使用 BitmapFactory 加载图像
                int top = y - DimenUtils.dp(getContext(), 20);
                int bottom = y + DimenUtils.dp(getContext(), 2);

                float x = (float) (startX + endX) / 2;
                float y2 = (float) (top + bottom) / 2;
                if (drawableRes != -1) {
                    Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
                    Rect destRect = new Rect(startX, top, endX, bottom);

                    Paint paint = new Paint();
                    canvas.drawBitmap(sourceBitmap,
                            new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                            destRect,
                            paint
                    );
                }
                if (isBadRelation(relation)) {
                    canvas.drawCircle(x, y2, DimenUtils.dp(getContext(), 10), circlePaint);
                }

                labelPaint.setColor(ContextCompat.getColor(getContext(), labelColorRes));
                canvas.drawText(relation, x, y2 + labelPaint.getTextSize() / 3, labelPaint);
            }

        }

        // Draw relations for Stem-Branch Element Relations
        for (int i = 0; i < listSiZhu.size(); i++) {
            int x;
            if (i == 0) {
                x = DimenUtils.dp(getContext(), 14);
            } else {
                x = (int) ((width - columnSpacing) * (i / count)) + DimenUtils.dp(getContext(), 14);
            }

            // The vertical badge runs from 90dp to 150dp, between the stem baseline (80dp) and the
            // branch glyphs (baseline 180dp). It is 23dp wide around the column's x.
            int startY = height + DimenUtils.dp(getContext(), 50);
            int endY = height + DimenUtils.dp(getContext(), 110);

            String relation = getStemBranchRelation(listSiZhu.get(i).getHeavenlyStem(), listSiZhu.get(i).getEarthlyBranch());
            if (relation != null) {
                // 使用 BitmapFactory 加载图像
                int left = x - DimenUtils.dp(getContext(), 11);
                int right = x + DimenUtils.dp(getContext(), 12);

                float x2 = (float) (left + right) / 2;
                float y = (float) (startY + endY) / 2;

                if (drawableRes != -1) {
                    Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
                    Rect destRect = new Rect(left, startY, right, endY);

                    Paint paint = new Paint();
                    canvas.drawBitmap(sourceBitmap,
                            new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                            destRect,
                            paint
                    );
                }

                labelPaint.setColor(ContextCompat.getColor(getContext(), labelColorRes));
                // Obstructing relations keep one horizontal label over the red circle; all others
                // are written one character per line.
                if (isBadRelation(relation)) {
                    canvas.drawCircle(x2, y, DimenUtils.dp(getContext(), 10), circlePaint);
                    canvas.drawText(relation, x2, y + labelPaint.getTextSize() / 3, labelPaint);

                } else {
                    // 竖排逐字绘制
                    float textPointY = y - labelPaint.getTextSize() / 4;
                    // split("") yields one-character strings, and the emptiness check skips the
                    // leading empty element that older Java versions produce. Characters start a
                    // quarter text size above the badge center and step down one text size each.
                    // They are drawn at x rather than x2, which differs by half a dp.
                    for (String s : relation.split("")) {
                        if (!TextUtils.isEmpty(s)) {
                            canvas.drawText(s, x, textPointY, labelPaint);
                            textPointY += labelPaint.getTextSize();
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the branch pair's DirectionType to a label and sets drawableRes, labelColorRes and one
     * counter. 克, 冲 and 刑 get no bitmap and red text, and count as obstruction. Any type not
     * listed, including null, falls through to 相助, so a label is always returned. The two 相生
     * directions differ only in the bitmap chosen.
     */
    private String getEarthlyBranchRelation(String branch1, String branch2) {
        SiZhuLiuTongRelationsUtils.DirectionType stemBranchElementRelationType = SiZhuLiuTongRelationsUtils.branchRelation(branch1, branch2);
        //相生，克，冲，三合，六合，刑，相助
        if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.LEFT_SHENG) {
            drawableRes=R.drawable.bg_sz_liu_tong_xiang_sheng;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相生";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.RIGHT_SHENG) {
            drawableRes=R.drawable.bg_sz_liu_tong_xiang_sheng2;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相生";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.KE) {
            drawableRes=-1;
            labelColorRes=R.color.red;
            this.countZhangAi++;
            return "克";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.CHONG) {
            drawableRes=-1;
            labelColorRes=R.color.red;
            this.countZhangAi++;
            return "冲";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.SAN_HE) {
            drawableRes=R.drawable.bg_sz_liu_tong_san_liu_he;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "三合";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.LIU_HE) {
            drawableRes=R.drawable.bg_sz_liu_tong_san_liu_he;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "六合";
        }  else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.XING) {
            drawableRes=-1;
            labelColorRes=R.color.red;
            this.countZhangAi++;
            return "刑";
        } else {
            drawableRes=R.drawable.bg_sz_liu_tong_hu_zhu;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相助";
        }
    }
    /**
     * Same scheme for adjacent stems, where only 相生, 克, 五合 and the fallback 相助 can appear. 五合
     * shares the bitmap used for 三合 and 六合.
     */
    private String getHeavenlyStemRelation(String stem1, String stem2) {
        SiZhuLiuTongRelationsUtils.DirectionType stemBranchElementRelationType = SiZhuLiuTongRelationsUtils.stemRelation(stem1, stem2);
        if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.LEFT_SHENG) {
            drawableRes=R.drawable.bg_sz_liu_tong_xiang_sheng;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相生";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.RIGHT_SHENG) {
            drawableRes=R.drawable.bg_sz_liu_tong_xiang_sheng2;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相生";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.KE) {
            drawableRes=-1;
            labelColorRes=R.color.red;
            this.countZhangAi++;
            return "克";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.WU_HE) {
            drawableRes = R.drawable.bg_sz_liu_tong_san_liu_he;
            labelColorRes = R.color.pageThemeColor;
            this.countLiuTong++;
            return "五合";
        } else {
            drawableRes = R.drawable.bg_sz_liu_tong_hu_zhu;
            labelColorRes = R.color.pageThemeColor;
            this.countLiuTong++;
            return "相助";
        }
    }
    /**
     * Classifies a column's own stem and branch. It uses separate bitmaps (xiang_sheng3,
     * xiang_sheng4, hu_zhu2) for the vertical badge, and 克 is its only obstructing result.
     */
    private String getStemBranchRelation(String stem, String branch) {
        SiZhuLiuTongRelationsUtils.DirectionType stemBranchElementRelationType = SiZhuLiuTongRelationsUtils.stemBranchElementRelation(stem, branch);
        if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.LEFT_SHENG) {
            drawableRes=R.drawable.bg_sz_liu_tong_xiang_sheng3;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相生";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.RIGHT_SHENG) {
            drawableRes=R.drawable.bg_sz_liu_tong_xiang_sheng4;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相生";
        } else if (stemBranchElementRelationType == SiZhuLiuTongRelationsUtils.DirectionType.KE) {
            drawableRes=-1;
            labelColorRes=R.color.red;
            this.countZhangAi++;
            return "克";
        } else {
            drawableRes=R.drawable.bg_sz_liu_tong_hu_zhu2;
            labelColorRes=R.color.pageThemeColor;
            this.countLiuTong++;
            return "相助";
        }
    }

    /**
     * 设置四柱数据
     *
     * @param listSiZhu    tian gan dizhi
     */
    public void setListSiZhu(List<SiZhuLiuTongModel> listSiZhu) {
        // Keeps the caller's list, zeroes both counters and schedules a redraw. The counters start
        // growing again once onDraw runs.
        this.listSiZhu = listSiZhu;
        resetCounts();
        invalidate();
    }
    /**
     * Passing a null Boolean throws NullPointerException when it is unboxed into the primitive
     * field.
     */
    public void setListSiZhu(List<SiZhuLiuTongModel> listSiZhu, Boolean isShowJieJiao) {
        this.listSiZhu = listSiZhu;
        this.isShowJieJiao = isShowJieJiao;
        resetCounts();
        invalidate();
    }
    public int getCountLiuTong() {
        return countLiuTong;
    }

    public int getCountZhangAi() {
        return countZhangAi;
    }
    /**
     * Recomputes both counters by running the lookups that drawRelations would: stems and branches
     * for each pair (i, i+1) with i below size-1, plus one stem-branch lookup per column. For 4
     * columns that is 3+3+4 = 10 lookups, so the two counts sum to 10. The drawableRes and
     * labelColorRes fields this leaves behind are reassigned by the next draw.
     */
    public void refreshCounts() {
        resetCounts();
        if (listSiZhu == null || listSiZhu.isEmpty()) {
            return;
        }

        // First cycle
        for (int i = 0; i < listSiZhu.size(); i++) {

            if (i < listSiZhu.size() - 1) {
                getHeavenlyStemRelation(listSiZhu.get(i).getHeavenlyStem(), listSiZhu.get(i + 1).getHeavenlyStem());
                getEarthlyBranchRelation(listSiZhu.get(i).getEarthlyBranch(), listSiZhu.get(i + 1).getEarthlyBranch());
            }

            getStemBranchRelation(listSiZhu.get(i).getHeavenlyStem(), listSiZhu.get(i).getEarthlyBranch());
        }
    }
    /**
     * Matches exactly the three labels that the lookups color red and draw without a bitmap.
     */
    private boolean isBadRelation(String relation) {
       return TextUtils.equals(relation, "克") || TextUtils.equals(relation, "冲") || TextUtils.equals(relation, "刑");

    }
    private void resetCounts() {
        countLiuTong = 0;
        countZhangAi = 0;
    }

}
