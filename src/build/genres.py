#!/usr/bin/env python3
"""Writes the resources that the Java code names and no file holds yet, in their plainest form.

Run from the project root: python3 src/build/genres.py
It reads src/main/java and src/pending/java, and only adds: a layout file that exists is left
alone, and a values entry that exists is kept.
Layouts get the views that the class inflating them looks up or binds (findViewById casts,
ButterKnife bindings), typed as the code casts them, inside a vertical LinearLayout (in a row, inside
the container that the row's adapter listens on for taps). A view that the code listens on for taps
shows something to tap: a word (a plain View becomes a TextView), a placeholder image of 40dp, or, in
a container, a label (none in a container that the code adds views to or puts a fragment in, which shows
those). A placeholder word of a view whose text the code sets or reads is a hint.
A screen (not a row) puts its top bar (back, title, actions) at the top and its lists in the room left;
a drop-down that the code shows and hides is gone until shown (screen_order).
A container that the code sees as a ViewGroup (or as a LinearLayout, in the class that fills it) and
fills with views one after another (addView in a loop) is a vertical LinearLayout as high as its
content, so they stand one under another; views that it gives a width short of its own (LayoutParams:
an avatar, a page's dot) stand side by side.
An image that the code shows and hides or selects to mark a state, and gives no picture of its own,
shows a placeholder of 24dp; one named as an option's text (num_limit's iv_limit) stands at its
right and is a tick.
"""
import os, re, struct, zlib, hashlib, glob, functools
from collections import defaultdict, OrderedDict, Counter

ROOT = os.getcwd()
SRC = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'src/pending/java')]
RES = os.path.join(ROOT, 'src/main/res')

TYPES = {'id', 'string', 'layout', 'drawable', 'color', 'styleable', 'style', 'anim', 'raw', 'dimen', 'array'}

R_REF = re.compile(r'\b(?:com\.talnodex\.mgm\.)?R2?\.(\w+)\.(\w+)')
# an id, and a call that looks a view up by it
# (findViewById, a base class's findView, a holder's or dialog's getView)
ID = r'(?:(?:com\.talnodex\.mgm\.)?R2?\.id\.)(\w+)'
LOOK = r'\b(?:findViewById|findView|getView)'
CAST_FIND = re.compile(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*[\w.()\[\]]*?' + LOOK + r'\(\s*' + ID + r'\s*\)')
FIND = re.compile(LOOK + r'\(\s*' + ID + r'\s*\)')
BK = re.compile(r'Utils\.(?:findRequiredViewAsType|findOptionalViewAsType|castView)\([^;]*?' + ID + r'[^;]*?,\s*([A-Z][\w.]*)\.class\)', re.S)
BK_VIEW = re.compile(r'Utils\.(?:findRequiredView|findOptionalView)\(\s*\w+\s*,\s*' + ID)
BIND = re.compile(r'@BindView\(\s*' + ID + r'\s*\)\s*(?:@\w+\s*)*(?:(?:public|protected|private|final)\s+)*([A-Z][\w.]*)')
CONTAINER = re.compile(r'\.(?:replace|add)\(\s*' + ID + r'\s*,')
# a list's or grid's adapter (named or anonymous; not a pager's or a map's info window) or a row's
# holder: the layouts named in its body are the rows it inflates
ADAPTER = re.compile(r'(?:\bclass\s+\w+(?:<[^{;]*?>)?\s+extends|\bnew)\s+[\w.]*(?:(?<!Pager)(?<!InfoWindow)Adapter|Holder\w*)\b(?!\.)[^;{]*\{')
# a view that code listens on for taps, and the field that a view's id is bound to or looked up into
TAPPED = re.compile(r'\b(\w+)\s*\.\s*setOn(?:Long)?ClickListener\(\s*(?!null)')
FIELD = re.compile(r'@BindView\(\s*' + ID + r'\s*\)\s*(?:@\w+\s*)*(?:(?:public|protected|private|final)\s+)*[A-Z][\w.]*\s+(\w+)'
                   r'|\b(\w+)\s*=\s*(?:\(\s*[A-Z][\w.]*\s*\)\s*)?(?:[\w.]*?' + LOOK + r'|Utils\.\w+)\(\s*(?:\w+\s*,\s*)?' + ID)
# a view listened on by its id: findViewById(R.id.X).setOnClickListener (or a look-up of LOOK), a row
# holder's addOnClickListener(R.id.X) or setOnClickListener(R.id.X, l), a ButterKnife binding that
# sets a listener on the view it found (one by one or from its clickIds), or, in a class that has no
# binding, @OnClick({R.id.X, ...})
ON_ID = re.compile(LOOK + r'\(\s*' + ID + r'\s*\)\s*\)?\s*\.\s*setOn(?:Long)?ClickListener\(\s*(?!null)')
ON_ARG = re.compile(r'\b(?:add|set)On(?:Long)?ClickListener\(\s*' + ID + r'\s*[,)]')
ON_CLICK = re.compile(r'@On(?:Long)?Click\(([^)]*)\)')
FOUND = re.compile(r'Utils\.find(?:Required|Optional)View(?:AsType)?\(\s*\w+\s*,\s*(?:' + ID + r'|clickIds\[)')
CLICK_IDS = re.compile(r'clickIds\s*=\s*\{([^}]*)\}')
# a call handed a layout and then ids as its last arguments, whose views it listens on
# (showBottomSheetDialog(fm, true, R.layout.X, listener, R.id.a, R.id.b))
LAYOUT_CALL = re.compile(r'\b\w+\s*\((?=[^;]*?\bR2?\.layout\.\w+\s*,)')
# a view whose text the code sets or reads: by its field, by its id (a look-up's, a holder's setText(R.id.X, ..))
TEXT_FIELD = re.compile(r'\b(\w+)\s*\.\s*[sg]etText\(')
TEXT_ID = re.compile(LOOK + r'\(\s*' + ID + r'\s*\)\s*\)?\s*\.\s*[sg]etText\(')
TEXT_ARG = re.compile(r'\bset(?:Text|TextViewText)\(\s*' + ID + r'\s*,')
# a view that the code adds to (by its field or its id), a loop's or a method's block header
ADD_VIEW = re.compile(r'(?:\b(\w+)|' + LOOK + r'\(\s*' + ID + r'\s*\)\s*\))\s*\.\s*addView\(')
LOOP = re.compile(r'(?:\b(?:for|while)\s*\(.*\)|\bdo)$', re.S)
METHOD = re.compile(r'\b(\w+)\s*\(([^()]*)\)\s*(?:throws[\w\s,.]*)?$')
# the strings that name a tapped control's action, by words of its id (the first that it holds; None for
# none: a string named as the id, else its name)
ACTIONS = [('top right', 'baocun'), ('clear', 'qingkongsousuolishi'), ('more', 'chakangengduo'), ('reset', 'huifumoren'),
           ('create call', 'biz_phone_type_phone'), ('create meeting', 'biz_phone_type_meeting'), ('confirm receipt', 'confirm_receipt_prefix'),
           ('apply to join', 'shenqingjiaruqiye'), ('voice verify code', 'shoubudaoyanzhengmashishiyuyinyanzhengma'),
           ('respectively executed', 'chengyuandanduzhixing'), ('notice reportsettings', 'chongfu'), ('stop repeat', 'tingzhichongfu'),
           ('quick top', 'huidaodingbu'), ('set mode voice', 'voice'), ('set mode keyboard', 'jianpan'), ('^ll emoji$', 'biaoqing'), ('^ll user$', 'zidingyi'),
           ('logining faild', 'jiazaishibai'), ('im loading', 'jiazaizhong'), ('logintips', 'dianjizhongshi'), ('guize', 'kaiqi'), ('tar switch', 'kaiqi'),
           ('do batch set', 'shezhi'), ('batch set', 'piliangshezhi'), ('gaode map', 'map_select_gaode'), ('baidu map', 'map_select_baidu'),
           ('google map', 'map_select_google'), ('upload', 'file_upload_start'), ('back to main page', 'shouye'), ('alter account', 'qiehuanzhanghao'),
           ('login by captcha', 'yanzhengmadenglu'), ('^btn sort$', 'paixu'), ('totop', 'huidaodingbu'), ('zoom in', 'fangda'), ('zoom out', 'suoxiao'), ('^refresh$', 'shuaxin'), ('request verify code', 'fasong'), ('^bt next$', 'tijiao'), ('xunfei', 'kaishishuohua'), ('msg status', 'message_send_failed'), ('^info tv$', 'jibenxinxi'),
           ('projectcast type', 'leixing'), ('noun change', 'xiangmumingcheng'), ('salestage', 'sales_funnel_set'), ('shiyongbumen', 'qingxuanzeshiyongbumen'), ('num unlimit', 'buxian'), ('num limit', 'zidingyi'),
           ('xiaoshoujieduan', 'qingxuanzexiaoshoujieduan'), ('lianxiqingkuang', 'qingxuanzelianxiqingkuang'), ('saleforce', 'qingtianxiexiaoshouyuce'),
           ('addlinker', 'tianjia'), ('shelf', 'yishangjia'), ('bar code', 'tiaoxingma'), ('specification', 'guige'), ('remind status', 'tixing'),
           ('check in remind', 'remind_check_in_title'), ('check out remind', 'remind_check_out_title'), ('repeat remind', 'remind_repeat_title'),
           ('select all', 'quanxuan'), ('mult choose operate', 'zhuanfa'), ('tv visit', 'baifang'), ('execute work', 'zhixinggongzuo'),
           ('follow', 'genjinjilu'), ('choose state', 'zhuangtai'), ('selected', 'queding'), ('resolve', 'title_activity_goal_resolve'),
           ('map change', 'map_select_title'), ('tv switch', 'map_select_title'), ('clue source', 'xiansuolaiyuan'),
           ('check phonenumber', 'dianhuachaxun'), ('lastmonth', 'xiayue'), ('lastquarter', 'xiajidu'), ('lastyear', 'mingnian'),
           ('^month$', 'benyue'), ('^quarter$', 'benjidu'), ('^year$', 'bennian'), ('task name', 'mingcheng'), ('task place', 'didian'),
           ('crmproject', 'guanliancrmxiangmu'), ('crm project', 'guanliancrmxiangmu'), ('project', 'guanlianxiangmu'), ('customer( layout)?$', 'kehu'),
           ('rl select template', 'richengmoban'), ('notice time', 'tixing'), ('whole day', 'quantian'), ('descirption', 'miaoshu'),
           ('peoples', 'zhixingren'), ('route', 'baifangxianlu'), ('start time', 'kaishi_'), ('end time', 'jieshu_'), ('if location', 'if_auto_location'),
           ('enable', 'plugin_manager_enable'), ('^plugin tv', 'plugin_manager_introduction'), ('^use tv', 'plugin_manager_entrance'), ('detail tv', 'pinglun'), ('workmsg', 'gongzuoxiaoxi'),
           ('work content', 'gongzuoneirong'), ('baseinfo', 'jibenxinxi'), ('auto sum', 'heji'), ('virtual location', 'zhidaole'),
           ('history rule', 'attend_menu_history'), ('not payment', 'weihuikuan'), ('payment', 'huikuan'), ('btn type', 'huikuanzhuangtai'),
           ('contact top', 'chuangjianlianxiren'), ('persons', 'genjinren'), ('sharetype', 'leixing'), ('department', 'guishubumen'),
           ('phone', 'dianhua'), ('contact item', 'lianxiren'), ('map location', 'weizhi'), ('background', 'guanbi'), ('require', 'gongzuoyaoqiu'),
           ('selftitle', 'wode'), ('subtitle', 'quanbu'), ('look', 'chakangengduo'), ('write', 'zhuanxiepinglun'), ('allagenda', 'quanburicheng'),
           ('lidanmore', 'chakangengduo'), ('selector', 'qingxuanze'), ('^(card )?container$', 'chakanxiangqing'), ('pic select', 'xuanzetupianshangchuan'),
           ('select', 'xuanze'), ('send', 'fasong'), ('public sea', 'gonghai_title'), ('clue pool', 'xiansuochi'), ('later', 'shaohoutixing'),
           ('sort', None), ('by', None), ('to', None),
           ('back', 'fanhui'), ('top left', 'fanhui'), ('save', 'baocun'), ('confirm', 'queding'), ('ok', 'queding'),
           ('sure', 'queding'), ('determin', 'queding'), ('cancel', 'quxiao'), ('search', 'sousuo'), ('filter', 'shaixuan'),
           ('sift', 'shaixuan'), ('add', 'tianjia'), ('new', 'xinjian'), ('create', 'xinjian'), ('setting', 'shezhi'),
           ('edit', 'bianji'), ('delete', 'shanchu'), ('del', 'shanchu'), ('done', 'wancheng'), ('complete', 'wancheng'),
           ('finish', 'wancheng'), ('close', 'guanbi'), ('submit', 'tijiao'), ('login', 'denglu1'), ('download', 'xiazai'),
           ('agree', 'tongyi'), ('all', 'quanbu')]
COMMENT = re.compile(r'("(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])+\')|//[^\n]*|/\*.*?\*/', re.S)
STYLEABLE_GET = re.compile(r'\.get(\w+)\(\s*(?:(?:com\.talnodex\.mgm\.)?R2?\.styleable\.)(\w+)')

WIDGETS = {'View', 'ViewStub', 'SurfaceView', 'TextureView'}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AdapterView': 'ListView', 'AbsListView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSpinner': 'Spinner', 'AbsSeekBar': 'SeekBar',
            'ViewAnimator': 'ViewFlipper', 'ViewParent': 'FrameLayout', 'Checkable': 'CheckBox'}
FILL = {'ListView', 'GridView', 'ExpandableListView', 'WebView', 'FrameLayout', 'ScrollView',
        'android.support.v7.widget.RecyclerView', 'android.support.v4.view.ViewPager'}


def java_files():
    for base in SRC:
        for d, _, fs in os.walk(base):
            for f in fs:
                if f.endswith('.java'):
                    yield os.path.join(d, f), os.path.relpath(os.path.join(d, f), base)


def known_classes():
    names = set()
    for _, rel in java_files():
        names.add(rel[:-5].replace('/', '.'))
    return names


def resolve(t, text, pkg, classes):
    if t in ABSTRACT:
        return ABSTRACT[t]
    if '.' in t:
        return t if t.count('.') > 1 else 'View'
    m = re.search(r'^import\s+([\w.]+\.' + re.escape(t) + r')\s*;', text, re.M)
    if m:
        full = m.group(1)
        if full.startswith('android.widget.') or full.startswith('android.view.'):
            return ABSTRACT.get(t, t)
        if full == 'android.webkit.WebView':
            return 'WebView'
        if full.startswith('com.talnodex.') and full not in classes:
            return 'View'
        return full
    if pkg + '.' + t in classes:
        return pkg + '.' + t
    if t in ANDROID_WIDGETS or t in WIDGETS:
        return t
    return 'View'


ANDROID_WIDGETS = set('''AbsoluteLayout AdapterViewFlipper AutoCompleteTextView Button CalendarView CheckBox
CheckedTextView Chronometer DatePicker EditText ExpandableListView FrameLayout Gallery GridLayout GridView
HorizontalScrollView ImageButton ImageSwitcher ImageView LinearLayout ListView MultiAutoCompleteTextView
NumberPicker ProgressBar QuickContactBadge RadioButton RadioGroup RatingBar RelativeLayout ScrollView
SearchView SeekBar Space Spinner StackView Switch TabHost TabWidget TableLayout TableRow TextClock TextSwitcher
TextView TimePicker ToggleButton VideoView ViewAnimator ViewFlipper ViewSwitcher ZoomButton WebView'''.split())


def main():
    classes = known_classes()
    refs = defaultdict(set)            # type -> names
    styleable_gets = {}                # styleable index name -> getter
    per_class = {}                     # class -> (layouts, {id: type}, containers)
    rows = set()                       # layouts that an adapter inflates as its rows
    tapped = defaultdict(set)          # row layout -> ids that its adapter listens on for taps
    listens = {}                       # class -> (ids listened on, {field: id}, fields listened on, @OnClick ids)
    texts = {}                         # class -> (ids whose text it sets or reads, fields whose text it sets or reads)
    bound = set()                      # classes that have a ButterKnife binding
    groups = defaultdict(set)          # class -> ids that it looks up as a ViewGroup, or as a LinearLayout that it fills
    fills = set()                      # ids of containers that the code fills one view after another
    adds = defaultdict(set)            # class -> ids of containers that it adds views to
    for path, rel in java_files():
        text = open(path, encoding='utf-8', errors='replace').read()
        pkg_m = re.search(r'^package\s+([\w.]+);', text, re.M)
        pkg = pkg_m.group(1) if pkg_m else ''
        for t, n in R_REF.findall(text):
            if t in TYPES and n not in library_names(t):
                refs[t].add(n)
        for g, n in STYLEABLE_GET.findall(text):
            styleable_gets[n] = g
        code = COMMENT.sub(lambda m: m.group(1) or '', text)
        fields = {f1 or f2: n1 or n2 for n1, f1, f2, n2 in FIELD.findall(code)}
        own = filled(code, fields)
        fills |= own
        row_taps = Counter()           # the taps of the adapters' bodies, on views of their rows
        for m in ADAPTER.finditer(code):
            body = ','.join(call_args(code, m.end() - 1))
            named = R_REF.findall(body)
            for l in [n for t, n in named if t == 'layout']:
                rows.add(l)
                tapped[l].update(fields[f] for f in TAPPED.findall(body) if f in fields)
            if any(t == 'layout' for t, n in named):
                row_taps.update(TAPPED.findall(body))
        cls = rel[:-5].replace('/', '.')
        owner = cls[:-len('_ViewBinding')] if cls.endswith('_ViewBinding') else cls
        layouts, ids, containers = per_class.setdefault(owner, (set(), OrderedDict(), set()))
        on, on_fields, on_names, annotated = listens.setdefault(owner, (set(), {}, set(), set()))
        if owner != cls:
            bound.add(owner)
        on.update(ON_ID.findall(code) + ON_ARG.findall(code))
        handed = []
        for m in LAYOUT_CALL.finditer(code):
            args = call_args(code, m.end() - 1)
            k = len(args)
            while k and re.fullmatch(ID, args[k - 1]):
                k -= 1
            if any(re.fullmatch(r'(?:com\.talnodex\.mgm\.)?R2?\.layout\.\w+', a) for a in args[:k]):
                handed += [re.fullmatch(ID, a).group(1) for a in args[k:]]
        on.update(handed)
        for m in ON_CLICK.finditer(code):
            annotated.update(re.findall(ID, m.group(1)))
        found = list(FOUND.finditer(code))
        for i, m in enumerate(found):
            if re.search(r'setOn(?:Long)?ClickListener\(\s*new', code[m.end():found[i + 1].start() if i + 1 < len(found) else None]):
                on.update([m.group(1)] if m.group(1) else re.findall(ID, ','.join(CLICK_IDS.findall(code))))
        on_fields.update(fields)
        # a row's view tapped in its adapter is tapped in the row only (not the screen's ll_root)
        on_names.update(f for f, k in Counter(TAPPED.findall(code)).items() if k > row_taps[f])
        said, said_names = texts.setdefault(owner, (set(), set()))
        said.update(TEXT_ID.findall(code) + TEXT_ARG.findall(code))
        adds[owner].update(n or fields.get(f) for f, n in ADD_VIEW.findall(code))
        said_names.update(TEXT_FIELD.findall(code))
        for t, n in R_REF.findall(text):
            if t == 'layout':
                layouts.add(n)
        typed = {}
        for t, n in CAST_FIND.findall(text):
            typed.setdefault(n, t)
        for n, t in BK.findall(text):
            typed.setdefault(n, t)
        for n, t in BIND.findall(text):
            typed.setdefault(n, t)
        for n in FIND.findall(text) + BK_VIEW.findall(text) + handed:
            typed.setdefault(n, 'View')
        for n in CONTAINER.findall(text):
            containers.add(n)
            typed.setdefault(n, 'FrameLayout')
        for n, t in typed.items():
            if t == 'ViewGroup' or t == 'LinearLayout' and n in own:
                groups[owner].add(n)
            v = resolve(t, text, pkg, classes)
            if ids.get(n, 'View') == 'View':
                ids[n] = v

    # layouts: which ids each holds
    layout_views = defaultdict(OrderedDict)
    clicked = defaultdict(set)         # layout -> ids that the code listens on for taps
    worded = defaultdict(set)          # layout -> ids whose text the code sets or reads
    stacked = defaultdict(set)         # layout -> ViewGroups that the code fills one view after another
    holds = defaultdict(set)           # layout -> containers that the code adds views to or puts a fragment in
    for owner, (layouts, ids, containers) in per_class.items():
        on, on_fields, on_names, annotated = listens[owner]
        on = on if owner in bound else on | annotated   # ButterKnife listens through the class's binding
        said, said_names = texts[owner]
        for l in layouts:
            clicked[l] |= on | {on_fields[f] for f in on_names if f in on_fields}
            worded[l] |= said | {on_fields[f] for f in said_names if f in on_fields}
            stacked[l] |= groups[owner] & fills
            holds[l] |= adds[owner] | containers
            for n, v in ids.items():
                if layout_views[l].get(n, 'View') == 'View':
                    layout_views[l][n] = v
    # a layout that another includes (<include layout>, a ViewStub's android:layout) holds views of the
    # classes that name the other, as view_projectdetail_baseinfo_stub's history_more
    includes = {os.path.basename(p)[:-4]: re.findall(r'layout="@layout/(\w+)"', open(p).read())
                for p in glob.glob(os.path.join(RES, 'layout', '*.xml'))}
    grew = True
    while grew:
        grew = False
        for l, inner in includes.items():
            for i in inner:
                if not (clicked[l] <= clicked[i] and worded[l] <= worded[i]):
                    clicked[i] |= clicked[l]
                    worded[i] |= worded[l]
                    grew = True
    os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
    ticks = set()
    strings = refs['string'].union(*(read_names(p, 'string')[1] for p in glob.glob(os.path.join(RES, 'values', '*.xml'))))
    for l in sorted(refs['layout']):
        p = os.path.join(RES, 'layout', l + '.xml')
        if os.path.exists(p):
            continue
        views = layout_views.get(l, {})
        for n in stacked[l] & set(views):
            views[n] = 'LinearLayout' if views[n] == 'FrameLayout' else views[n]
        with open(p, 'w') as f:
            f.write(layout_xml(views, l in rows, tapped[l], clicked[l] | tapped[l], strings, worded[l], stacked[l], holds[l], l))
        # a tapped image and an image that marks a state show a placeholder of their own, a tick
        # beside an option
        for n in [n for n in views if shows(views[n]) == 'image' and (n in clicked[l] | tapped[l] or n in screen_code()[2])]:
            refs['drawable'].add(n.lower())
        ticks.update(m.lower() for m in marked_options(views, clicked[l] | tapped[l]).values())

    values(os.path.join(RES, 'values', 'ids.xml'), 'item', refs['id'], lambda n: '', extra=' type="id"')
    counts = format_arg_counts()
    values(os.path.join(RES, 'values', 'strings.xml'), 'string', refs['string'], lambda n: escape(n) + placeholders(counts.get(n, 0)))
    values(os.path.join(RES, 'values', 'colors.xml'), 'color', refs['color'], color_of)
    values(os.path.join(RES, 'values', 'dimens.xml'), 'dimen', refs['dimen'], dimen_of)
    values_arrays(os.path.join(RES, 'values', 'arrays.xml'), refs['array'])
    values_styles(os.path.join(RES, 'values', 'styles.xml'), refs['style'])
    styleables(os.path.join(RES, 'values', 'attrs.xml'), refs['styleable'], styleable_gets)
    for n in refs['drawable']:
        p = os.path.join(RES, 'drawable', n + '.png')
        if not any(os.path.exists(os.path.join(RES, d, n + e)) for d in ('drawable',) for e in ('.png', '.xml', '.9.png', '.jpg', '.gif')):
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(png('#43A047', tick=True) if n in ticks else png(color_of(n)))
    for n in refs['anim']:
        p = os.path.join(RES, 'anim', n + '.xml')
        if not os.path.exists(p):
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'w') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                        '    android:duration="200" android:fromAlpha="0.0" android:toAlpha="1.0" />\n')
    for n in refs['raw']:
        p = os.path.join(RES, 'raw', n)
        if not glob.glob(p + '.*') and not os.path.exists(p):
            os.makedirs(os.path.dirname(p), exist_ok=True)
            open(p + '.txt', 'w').write(n + '\n')


STRING_REF = r'(?:(?:com\.talnodex\.mgm\.)?R2?\.string\.)(\w+)'
# calls that format a string resource with the arguments after it: getString(R.string.X, a, b)
FORMATTING = {'getString', 'resolve', 'getFormattedString', 'formatString', 'format'}
# String.format(getString(R.string.X), a, b): a string read without arguments and then formatted
READ = re.compile(r'^(?:[\w.()]*\.)?(?:getString|get|resolveString|getText)\(\s*' + STRING_REF + r'\s*\)$')
CALL = re.compile(r'\b(\w+)\s*\(')
ASSIGNED = re.compile(r'(\w+)\s*=\s*(?:[\w.()]*\.)?(?:getString|get|resolveString)\(\s*' + STRING_REF + r'\s*\)\s*;')


def call_args(text, i):
    """The top-level arguments of the call whose '(' is at i (string and char literals skipped)."""
    args, depth, start, j = [], 0, i + 1, i
    while j < len(text):
        c = text[j]
        if c in '"\'':
            j += 1
            while j < len(text) and text[j] != c:
                j += 2 if text[j] == '\\' else 1
        elif c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
            if depth == 0:
                args.append(text[start:j].strip())
                return [a for a in args if a]
        elif c == ',' and depth == 1:
            args.append(text[start:j].strip())
            start = j + 1
        j += 1
    return []


def block_heads(code, i):
    """The headers of the blocks around i, innermost first (for (...), a method's name(params), ...)."""
    heads, depth, j = [], 0, i
    while j > 0:
        j -= 1
        if code[j] == '}':
            depth += 1
        elif code[j] == '{' and depth:
            depth -= 1
        elif code[j] == '{':
            k, parens = j - 1, 0
            while k >= 0 and not (parens == 0 and code[k] in ';{}'):
                parens += {')': 1, '(': -1}.get(code[k], 0)
                k -= 1
            heads.append(code[k + 1:j].strip())
    return heads


def filled(code, fields):
    """The ids of the containers that the code fills one view after another: addView in a loop on a
    container's field or look-up, or on a method's parameter that a call hands the container as."""
    ids = set()
    for m in ADD_VIEW.finditer(code):
        f, n = m.groups()
        heads = block_heads(code, m.start())
        method = next((h for h in map(METHOD.search, heads) if h and h.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'synchronized')), None)
        inner = heads[:heads.index(method.string)] if method else heads
        if not any(LOOP.search(h) for h in inner) or across(code, call_args(code, m.end() - 1), m.start()):
            continue
        if n or f in fields:
            ids.add(n or fields[f])
        elif method:
            params = [p.split()[-1] for p in method.group(2).split(',') if p.strip()]
            for c in re.finditer(r'\b' + method.group(1) + r'\s*\(', code) if f in params else ():
                args = call_args(code, c.end() - 1)
                a = args[params.index(f)] if len(args) == len(params) else ''
                found = re.search(LOOK + r'\(\s*' + ID, a)
                ids.update([found.group(1)] if found else [fields[a]] if a in fields else [])
    return ids


def across(code, args, at):
    """Whether addView(args) at `at` gives its view a width short of the container's: a LayoutParams
    handed with it or set on it before, whose width is not MATCH_PARENT (an avatar, a page's dot)."""
    params = args[1] if len(args) > 1 else ''
    if not params and args and re.match(r'\w+$', args[0]):
        params = (re.findall(r'\b' + args[0] + r'\s*\.\s*setLayoutParams\(\s*(\w+)\s*\)', code[:at]) or [''])[-1]
    # a variable's last assignment before the call, or the argument itself (new LayoutParams(w, h))
    text, head = (code[:at], r'\b' + params + r'\s*=\s*') if re.match(r'\w+$', params) else (params, '^')
    made = list(re.finditer(head + r'new\s+[\w.]*LayoutParams\(', text))
    width = call_args(text, made[-1].end() - 1)[:1] if made else []
    return bool(width) and not re.search(r'MATCH_PARENT|FILL_PARENT', width[0])


def strings_of(arg):
    """The string resources an argument names: R.string.X, or either of cond ? R.string.X : R.string.Y."""
    m = re.match(STRING_REF + r'$', arg) or re.match(r'[^?]*\?\s*' + STRING_REF + r'\s*:\s*' + STRING_REF + r'$', arg)
    return [g for g in m.groups() if g] if m else []


def count_args(args):
    # a single array handed as the varargs: its elements
    if len(args) == 1 and re.match(r'new\s+(?:Object|String)\s*\[\s*\]\s*\{', args[0]):
        return len(split_top(args[0][args[0].index('{') + 1:args[0].rindex('}')]))
    return len(args)


def split_top(text):
    return call_args('(' + text + ')', 0)


def format_arg_counts():
    """The number of format arguments that the code hands with each string resource (the fewest
    where calls differ, so that no call lacks an argument)."""
    counts = {}
    for path, _ in java_files():
        text = open(path, encoding='utf-8', errors='replace').read()
        for m in CALL.finditer(text):
            name = m.group(1)
            if name not in FORMATTING:
                continue
            args = call_args(text, m.end() - 1)
            if not args:
                continue
            first = strings_of(args[0])
            if name != 'format' or first:
                n, strings = count_args(args[1:]), first
            else:
                # String.format([locale,] getString(R.string.X), a, b)
                k = 1 if len(args) > 1 and 'Locale' in args[0] else 0
                read = READ.match(args[k]) if len(args) > k else None
                n, strings = len(args) - k - 1, [read.group(1)] if read else []
            for string in strings if n > 0 else []:
                counts[string] = min(counts.get(string, n), n)
        # String fmt = getString(R.string.X); ... String.format(fmt, a, b)
        for m in ASSIGNED.finditer(text):
            later = re.search(r'\bformat\s*\(\s*(?:Locale[\w.()]*\s*,\s*)?' + m.group(1) + r'\s*,', text[m.end():m.end() + 600])
            if later:
                n = len(call_args(text, m.end() + text[m.end():].index('(', later.start()))) - 1 - ('Locale' in later.group(0))
                counts[m.group(2)] = min(counts.get(m.group(2), n), n)
    return counts


def placeholders(n):
    return ''.join(' %%%d$s' % (i + 1) for i in range(n))


def escape(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"').replace('@', '\\@').replace('?', '\\?')


def color_of(n):
    l = n.lower()
    for k, v in (('transparent', '#00000000'), ('white', '#FFFFFF'), ('black', '#000000'), ('red', '#E53935'),
                 ('orange', '#FB8C00'), ('yellow', '#FDD835'), ('green', '#43A047'), ('blue', '#1E88E5'),
                 ('gray', '#999999'), ('grey', '#999999'), ('line', '#DDDDDD'), ('divider', '#DDDDDD'),
                 ('bg', '#F5F5F5'), ('background', '#F5F5F5'), ('text', '#333333')):
        if k in l:
            return v
    h = hashlib.md5(n.encode()).digest()
    return '#%02X%02X%02X' % (h[0] // 2 + 40, h[1] // 2 + 40, h[2] // 2 + 40)


def dimen_of(n):
    m = re.search(r'(\d+)', n)
    num = int(m.group(1)) if m else 16
    unit = 'sp' if ('sp' in n.lower() or 'text' in n.lower() or 'font' in n.lower()) else 'dp'
    return '%d%s' % (min(num, 400), unit)


def read_names(path, tag):
    if not os.path.exists(path):
        return None, set()
    text = open(path).read()
    return text, set(re.findall(r'<%s[^>]*name="([^"]+)"' % tag, text))


def values(path, tag, names, val, extra=''):
    text, have = read_names(path, tag)
    # A name that another values file (a developer's own, such as values/NAME.xml) declares is
    # kept as it is there.
    for other in glob.glob(os.path.join(os.path.dirname(path), '*.xml')):
        if other != path:
            have |= read_names(other, tag)[1]
    new = [n for n in sorted(names) if n not in have]
    if not new:
        return
    lines = ''.join('    <%s name="%s"%s>%s</%s>\n' % (tag, n, extra, val(n), tag) for n in new)
    write_values(path, text, lines)


def write_values(path, text, lines):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if text is None:
        text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    i = text.rindex('</resources>')
    with open(path, 'w') as f:
        f.write(text[:i] + lines + text[i:])


def values_arrays(path, names):
    text, have = read_names(path, 'string-array')
    new = [n for n in sorted(names) if n not in have]
    if new:
        write_values(path, text, ''.join('    <string-array name="%s">\n        <item>%s 1</item>\n        <item>%s 2</item>\n    </string-array>\n'
                                         % (n, n, n) for n in new))


def values_styles(path, names):
    text, have = read_names(path, 'style')
    have |= {n.replace('.', '_') for n in have}
    new = [n for n in sorted(names) if n not in have]
    if new:
        def parent(n):
            l = n.lower()
            if 'dialog' in l:
                return 'Theme.AppCompat.Light.Dialog'
            if 'theme' in l or 'activity' in l:
                return 'Theme.AppCompat.Light.NoActionBar'
            return ''
        write_values(path, text, ''.join('    <style name="%s"%s />\n' % (n, (' parent="%s"' % parent(n)) if parent(n) else '') for n in new))


FORMATS = {'Color': 'color', 'ColorStateList': 'color', 'Dimension': 'dimension', 'DimensionPixelSize': 'dimension',
           'DimensionPixelOffset': 'dimension', 'LayoutDimension': 'dimension', 'String': 'string', 'Text': 'string',
           'Boolean': 'boolean', 'Int': 'integer', 'Integer': 'integer', 'Float': 'float', 'ResourceId': 'reference',
           'Drawable': 'reference', 'Fraction': 'fraction'}


@functools.lru_cache(None)
def library_names(kind):
    names = set()
    for txt in glob.glob(os.path.join(ROOT, 'target/aar/*/R.txt')):
        for line in open(txt):
            p = line.split()
            if len(p) >= 3 and p[1] == kind:
                names.add(p[2])
    return names


def styleable_arrays(names):
    return {n for n in names if not any(n.startswith(o + '_') for o in names if o != n)}


def styleables(path, names, gets):
    arrays = styleable_arrays(names)
    text, have = read_names(path, 'declare-styleable')
    lib = library_names('attr')
    _, have_attrs = read_names(path, 'attr')
    out = []
    for a in sorted(arrays):
        if a in have:
            continue
        attrs = sorted(n[len(a) + 1:] for n in names if n.startswith(a + '_'))
        out.append('    <declare-styleable name="%s">\n' % a)
        for at in attrs:
            if at.startswith('android_'):
                out.append('        <attr name="android:%s" />\n' % at[len('android_'):])
            elif at in lib or at in have_attrs:
                out.append('        <attr name="%s" />\n' % at)
            else:
                have_attrs.add(at)
                fmt = FORMATS.get(gets.get(a + '_' + at, ''), 'reference|string|color|dimension|integer|boolean|float')
                out.append('        <attr name="%s" format="%s" />\n' % (at, fmt))
        out.append('    </declare-styleable>\n')
    if out:
        write_values(path, text, ''.join(out))


def shows(v):
    """What a view of the type shows when the code listens on it for taps and it has nothing to show:
    a word (a plain view becomes a text), an image, or a container's label."""
    c = v.split('.')[-1]
    if c == 'View':
        return 'view'
    if c.endswith(('ImageView', 'ImageButton')):
        # a gif view decodes its drawable with the gif library's native code: the code loads its image
        return None if 'Gif' in c else 'image'
    if c.endswith(('TextView', 'Button')) or c in ('CheckBox', 'Switch'):
        return None if c.startswith(('Edit', 'AutoComplete', 'MultiAutoComplete')) else 'text'
    return 'box' if c in ('LinearLayout', 'RelativeLayout', 'FrameLayout') else None


# the words of a screen's controls whose job is its own (a top bar's action that edits, confirms or creates)
SCREEN_WORDS = {'act_multiforecast_detail': {'top_right_text': 'bianji'}, 'activity_price_list_details': {'tv_top_right': 'bianji'},
                'activity_price_list_copy': {'tv_top_right': 'queding'}, 'activity_choose_return_money_plan': {'tv_top_right': 'queding'},
                'activity_customer_contacts': {'top_right': 'chuangjianlianxiren'}, 'view_preview_url_card': {'container': 'guanbi'},
                'crmsearch_detail_more_layout': {'tvName': 'chakangengduo'},
                'activity_new_visit': {'ll_execute_time': 'zhixingriqi', 'tv_description': 'qingshurumiaoshuxinxi'},
                'activity_project_employeestatus': {'ll_first': 'zhuangtai', 'll_second': 'leixing', 'll_third': 'paixu'},
                'activity_sale_work_execute': {'fl_chart': 'gongzuoleixing'}, 'activity_plugin_activate': {'iv_info': 'plugin_manager_introduction'},
                'fragment_visit_location_report': {'iv_location': 'weizhi'}, 'recent_schedulefilters_adapter': {'cb_emp': 'xuanze'},
                'activity_group_setting': {'iv_biz_icon': 'tuichuqunliao', 'et_duang_content': 'jiesanqunliao'},
                'splash_register': {'tv_execute_time': 'tijiao', 'll_execute_time': 'fasong'},
                'viewflow_image_item': {'tv_execute_time': 'tijiao', 'll_execute_time': 'fasong'},
                'customer_gallery_item': {'imageview_visit': 'chakanxiangqing'},
                'activity_chat': {'long_text_container': 'bianji'}, 'attendance_alert_layout': {'right_now': 'likedaka'},
                'activity_add_goods': {'voice_tv': 'voice'}, 'activity_map_environment': {'sw_oversea': 'haiwai'},
                'home_body_vip_customer_item': {'tvDesc': 'wugongzuojilu'}}
# an employee's related work, and the same rows of its layout without the right
SCREEN_WORDS['fragment_related_work'] = SCREEN_WORDS['layout_fragment_authorize_failure'] = {
    'll_project': 'xiangmu', 'll_approve': 'shenpi', 'll_diary': 'rizhi', 'll_attendance': 'kaoqin', 'll_history_location': 'yuangongdingweiguiji'}


def word(n, strings, screen=''):
    """A tapped control's word: the string that names its action (its screen's own, else by words of its id,
    else a string named as the id), else its id's name."""
    words = ' '.join(re.sub(r'([a-z])([A-Z])', r'\1 \2', n).lower().split('_'))
    s = SCREEN_WORDS.get(screen, {}).get(n)
    for k, a in ([] if s else ACTIONS):
        if re.search(r'\b%s\b' % k, words):
            s = a
            break
    return '@string/' + s if s in strings else '@string/' + n if n in strings else n


# A screen's top bar, by the words of its views' ids (after a type's prefix): its back (back, top_left,
# ..._back), its title (title..., top...) and the actions on its right (top_right, right, and a tapped
# save, search, filter, sort or more); a view named bottom or confirm stands at the foot.
BAR_PREFIX = {'tv', 'iv', 'ib', 'btn', 'bt', 'img', 'rl', 'll', 'fl', 'layout'}
BAR_PART = {'text', 'button', 'btn', 'image', 'img', 'iv', 'tv', 'icon', 'layout', 'container', 'view', 'bar'}
BAR_ACTIONS = {'save', 'search', 'filter', 'sift', 'sort', 'more'}
# the code shows and hides a view (setVisibility), by its field or its id, or a view class itself
VISIBILITY = re.compile(r'(?:\b(\w+)|' + LOOK + r'\(\s*' + ID + r'\s*\))\s*\)?\s*\.\s*setVisibility\(([^;]*)\)\s*;')
SELF_VISIBILITY = re.compile(r'(?:(?<![\w.])|\b(?:this|self)\.)setVisibility\(([^;]*)\)\s*;')
# a view that the code selects, and an image that the code gives a picture of its own (sets its image or
# background, or hands it to a call, as a loader's)
SELECTED = re.compile(r'(?:\b(\w+)|' + LOOK + r'\(\s*' + ID + r'\s*\))\s*\)?\s*\.\s*setSelected\(')
PICTURED = re.compile(r'(?:\b(\w+)|' + LOOK + r'\(\s*' + ID + r'\s*\))\s*\)?\s*\.\s*set(?:Image|Background)\w*\(')
HANDED = re.compile(r'[(,]\s*(\w+)\s*(?=[,)])')
# a list's layout manager, which lays it out across (HORIZONTAL) directly or through a variable
LAID = re.compile(r'\b(\w+)\s*\.\s*setLayoutManager\(([^;]*)\)\s*;')
ACROSS_VAR = re.compile(r'\b(\w+)\s*=\s*new\s+\w*LayoutManager\([^;]*\bHORIZONTAL\b|\b(\w+)\s*\.\s*setOrientation\([^;]*\bHORIZONTAL\b')


def id_words(n):
    w = [x for x in re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', n).lower().split('_') if x]
    return w[1:] if len(w) > 1 and w[0] in BAR_PREFIX else w


def bar_place(n, v, clicked):
    """Where a screen's view stands: 0 its back, 1 its title, 2 an action of its top bar, 3 the rest,
    4 at the foot."""
    w = id_words(n)
    if w[0] in ('top', 'titlebar', 'toolbar') or w[0].startswith('title') and w[0] != 'titles':
        return 0 if {'left', 'back'} & set(w) else 2 if 'right' in w else 1
    if w[0] == 'back' and set(w[1:]) <= BAR_PART or w[-1] == 'back' and n in clicked:
        return 0
    if w[0] in ('left', 'right') and set(w[1:]) <= BAR_PART:
        return 0 if w[0] == 'left' else 2
    # a tapped action: iv_search, tv_save, ll_industry_filter, center_search (not history_more)
    if n in clicked and shows(v) and (w[0] in BAR_ACTIONS and set(w[1:]) <= BAR_PART or len(w) == 2 and w[1] in BAR_ACTIONS - {'more'}):
        return 2
    return 4 if {'bottom', 'footer', 'confirm'} & set(w) else 3


@functools.lru_cache(None)
def screen_code():
    """What the code does with the views of screens: the ids and the view classes that it both shows
    and hides, the lists that it lays out across, and the ids of the views that mark a state (shown
    and hidden, or selected) whose picture the code does not give."""
    shown, hidden, across, down, selected, pictured = set(), set(), set(), set(), set(), set()
    for path, rel in java_files():
        code = COMMENT.sub(lambda m: m.group(1) or '', open(path, encoding='utf-8', errors='replace').read())
        fields = {f1 or f2: n1 or n2 for n1, f1, f2, n2 in FIELD.findall(code)}
        sets = [(n or fields.get(f), arg) for f, n, arg in VISIBILITY.findall(code)]
        sets += [(rel[:-5].replace('/', '.'), arg) for arg in SELF_VISIBILITY.findall(code)]
        for n, arg in sets:
            if n and re.search(r'\bVISIBLE\b', arg):
                shown.add(n)
            if n and re.search(r'\b(?:GONE|INVISIBLE)\b', arg):
                hidden.add(n)
        selected.update(n or fields.get(f) for f, n in SELECTED.findall(code))
        pictured.update(n or fields.get(f) for f, n in PICTURED.findall(code))
        pictured.update(fields[f] for f in HANDED.findall(code) if f in fields)
        made = {a or b for a, b in ACROSS_VAR.findall(code)}
        for f, var in LAID.findall(code):
            if f in fields:
                (across if 'HORIZONTAL' in var or var in made else down).add(fields[f])
    # an id that one screen lays out down the screen is no list across
    return shown & hidden, across - down, (shown & hidden | selected) - pictured - {None}


def screen_order(views, clicked):
    """A screen's views as a user reads them: its top bar (back, title, actions) at the top, then the
    rest as they came, whose lists, pagers and web views (FILL) take the room left, save a list laid
    out across; a drop-down (a menu or popup, or a search's results, that the code shows and hides)
    is gone until the code shows it. Returns the views in order, the gone ones and the lists across."""
    toggled, across, _ = screen_code()

    def drop(n, v):
        # a menu's or popup's own view class, or a container named so
        kind = {x.lower() for x in re.findall(r'[A-Z][a-z]+', v.split('.')[-1])} & {'menu', 'popup', 'pop', 'drop', 'window'}
        w = set(id_words(n))
        panel = shows(v) == 'box' and bool(w & {'menu', 'popup', 'pop', 'drop', 'dropdown'} or {'search', 'content'} <= w or {'search', 'result'} <= w)
        return bool(kind and v in toggled or panel and n in toggled)
    order = sorted(views, key=lambda n: bar_place(n, views[n], clicked))
    return OrderedDict((n, views[n]) for n in order), {n for n in views if drop(n, views[n])}, set(views) & across


def marked_options(views, clicked):
    """The options that an image marking a state stands beside: {a text's id: the image's id that
    its id ends as, num_limit: iv_limit}."""
    beside = {}
    for m in [m for m in views if m not in clicked and shows(views[m]) == 'image' and m in screen_code()[2]]:
        w = id_words(m)
        options = [n for n in views if n != m and shows(views[n]) == 'text' and id_words(n)[-len(w):] == w]
        if len(options) == 1:
            beside[options[0]] = m
    return beside


def layout_xml(views, row=False, tapped=(), clicked=(), strings=(), worded=(), stacked=(), holds=(), screen=''):
    # a row is as tall as its content, so that a list shows its rows one under another; a pager
    # measures no height of its own, so a row that holds one keeps the list's height
    row = row and 'android.support.v4.view.ViewPager' not in views.values()
    views, gone, across = screen_order(views, clicked) if not row else (views, (), ())
    marks = screen_code()[2]
    beside = marked_options(views, clicked) if not row else {}
    # the one container of a row that its adapter listens on for taps holds the row's other views
    # (or, named after one of them, as delay_condition_follow_action_rl, that one), so that a tap
    # on them reaches it
    boxes = [n for n in views if n in tapped and views[n] in ('LinearLayout', 'RelativeLayout')] if row else []
    box = boxes[0] if len(boxes) == 1 else None
    held = [n for n in views if box and box.startswith(n + '_')] or [n for n in views if box and n != box]
    first = next((n for n in views if n == box or n in held), None)
    out = ['<?xml version="1.0" encoding="utf-8"?>\n',
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n',
           '    android:layout_width="match_parent"\n    android:layout_height="%s"\n' % ('wrap_content' if row else 'match_parent'),
           '    android:orientation="vertical">\n']

    def view(n, v, pad, extra=''):
        # a view that the code listens on for taps shows something to tap: a word, or an image of a size
        # (an image that marks a state shows one too)
        kind = shows(v) if n in clicked else 'mark' if shows(v) == 'image' and n in marks else None
        v = 'TextView' if kind == 'view' else v
        fill = v in FILL and n not in across
        width = '40dp' if kind == 'image' else '24dp' if kind == 'mark' else '0dp' if n in beside else 'match_parent'
        out.append('%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="%s"\n' % (pad, v, pad, n, pad, width))
        # a plain View measures wrap_content as all the room it is given, so it gets a fixed height; so
        # does a constraint layout that holds nothing (not tapped, and the code puts nothing in it): none
        empty = v == 'android.support.constraint.ConstraintLayout' and n not in clicked and n not in holds
        out.append('%s    android:layout_height="%s"' % (pad, '0dp' if fill or empty else '24dp' if v == 'View' or kind == 'mark' else '40dp' if kind == 'image' else 'wrap_content'))
        if fill or n in beside:
            out.append('\n%s    android:layout_weight="1"' % pad)
        if v == 'LinearLayout' and n in stacked:
            out.append('\n%s    android:orientation="vertical"' % pad)
        if n in gone:
            out.append('\n%s    android:visibility="gone"' % pad)
        # a placeholder word of a view whose text the code sets or reads is a hint, which it never reads
        # back as data (a new visit's description)
        said = 'hint' if n in worded else 'text'
        if kind in ('view', 'text'):
            out.append('\n%s    android:%s="%s"' % (pad, said, word(n, strings, screen)))
        elif v in ('Button', 'CheckBox', 'RadioButton', 'Switch', 'ToggleButton'):
            out.append('\n%s    android:%s="%s"' % (pad, said, word(n, strings, screen)))
        if kind in ('image', 'mark'):
            out.append('\n%s    android:src="@drawable/%s"' % (pad, n.lower()))
        out.append(extra)
    for n, v in views.items():
        if n in beside:
            # an option and, at its right, the mark of its state
            out.append('    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
                       '        android:orientation="horizontal">\n')
            view(n, v, '        ', ' />\n')
            view(beside[n], views[beside[n]], '        ', ' />\n    </LinearLayout>\n')
        elif n in beside.values():
            continue
        elif n not in held and n != box:
            view(n, v, '    ')
            # a tapped container that holds nothing (and that the code puts nothing in) shows its label
            out.append('>\n        <TextView\n            android:layout_width="wrap_content"\n            android:layout_height="wrap_content"\n'
                       '            android:text="%s" />\n    </%s>\n' % (word(n, strings, screen), v) if n in clicked and shows(v) == 'box' and n not in holds else ' />\n')
        elif n == first:
            # the container stands where the first of it and its views stood; a relative layout's
            # views are laid out one under another, as a linear layout's
            view(box, views[box], '    ', '\n        android:orientation="vertical"' if views[box] == 'LinearLayout' else '')
            out.append('>\n')
            for i, h in enumerate(held):
                view(h, views[h], '        ', '\n            android:layout_below="@id/%s"' % held[i - 1] if i and views[box] == 'RelativeLayout' else '')
                out.append(' />\n')
            out.append('    </%s>\n' % views[box])
    out.append('</LinearLayout>\n')
    return ''.join(out)


def png(color, tick=False):
    """A solid square of 8 pixels, or a tick of 16 (two strokes, down to (6, 12) and up to (14, 3))."""
    c = color.lstrip('#')
    a = 255
    if len(c) == 8:
        a, c = int(c[:2], 16), c[2:]
    r, g, b = int(c[0:2], 16), int(c[2:4], 16), int(c[4:6], 16)
    w = h = 16 if tick else 8

    def near(x, y, x0, y0, x1, y1):
        t = max(0.0, min(1.0, ((x - x0) * (x1 - x0) + (y - y0) * (y1 - y0)) / float((x1 - x0) ** 2 + (y1 - y0) ** 2)))
        return (x - x0 - t * (x1 - x0)) ** 2 + (y - y0 - t * (y1 - y0)) ** 2 <= 2.6
    on = [[not tick or near(x + .5, y + .5, 2, 8, 6, 12) or near(x + .5, y + .5, 6, 12, 14, 3) for x in range(w)] for y in range(h)]
    raw = b''.join(b'\0' + b''.join(bytes([r, g, b, a if on[y][x] else 0]) for x in range(w)) for y in range(h))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


if __name__ == '__main__':
    main()
